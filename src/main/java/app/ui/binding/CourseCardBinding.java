/*
 * One binding type serves five different layouts. Each constructor overload fixes viewType and
 * stores its three child views in the untyped fields first, second and third, so callers must
 * check viewType before casting those fields. getRoot uses viewType to choose the root's type: the
 * MaterialCardView for viewType 3 and the ConstraintLayout for every other value.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public final class CourseCardBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding the views belong to.
    public final int viewType;
    /**
     * Typed Object because it holds a MaterialCardView when viewType is 3 and a ConstraintLayout
     * otherwise.
     */
    public final Object root;
    /**
     * What this holds depends on viewType: an ImageView for 0, the TabLayout for 1, the
     * ProgressBar for 2, the ShapeableImageView for 3 and the CardView for 4.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    // The release list (viewType 2) also names its progress bar and empty-state text.
    public ProgressBar progressLottie;
    /**
     * Only the viewType 2 constructor sets these two fields; every other constructor leaves both
     * null.
     */
    public TextView emptyStateMessage;

    @Override
    public View getRoot() {
        switch (this.viewType) {
            case 0:
            case 1:
            case 2:
                return getTypedRoot();
            case 3:
                return (MaterialCardView) this.root;
            default:
                return getTypedRoot();
        }
    }

    /**
     * Casts the root to ConstraintLayout whatever the viewType, so call it only when viewType is
     * not 3; on a card-rooted binding the cast throws ClassCastException.
     */
    public ConstraintLayout getTypedRoot() {
        switch (this.viewType) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (ConstraintLayout) this.root;
            case 2:
                return (ConstraintLayout) this.root;
            default:
                return (ConstraintLayout) this.root;
        }
    }

    public CourseCardBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, TextView textView) {
        this.viewType = 0;
        this.root = constraintLayout;
        this.first = imageView;
        this.second = imageView2;
        this.third = textView;
    }

    /**
     * The two TextViews cross over: the first TextView argument goes to third and the second goes
     * to second.
     */
    public CourseCardBinding(MaterialCardView materialCardView, ShapeableImageView shapeableImageView, TextView textView, TextView textView2) {
        this.viewType = 3;
        this.root = materialCardView;
        this.first = shapeableImageView;
        this.third = textView;
        this.second = textView2;
    }

    public CourseCardBinding(ConstraintLayout constraintLayout, TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager) {
        this.viewType = 1;
        this.root = constraintLayout;
        this.first = tabLayout;
        this.second = toolbar;
        this.third = viewPager;
    }

    /**
     * The ProgressBar is stored in both first and progressLottie, and the TextView in both third
     * and emptyStateMessage, so either name reaches the same view.
     */
    public CourseCardBinding(ConstraintLayout constraintLayout, TextView textView, ProgressBar progressBar, RecyclerView recyclerView) {
        this.viewType = 2;
        this.root = constraintLayout;
        this.third = textView;
        this.first = progressBar;
        this.second = recyclerView;
        this.progressLottie = progressBar;
        this.emptyStateMessage = textView;
    }

    public CourseCardBinding(ConstraintLayout constraintLayout, CardView cardView, ConstraintLayout constraintLayout2, RadioButton radioButton) {
        this.viewType = 4;
        this.root = constraintLayout;
        this.first = cardView;
        this.second = constraintLayout2;
        this.third = radioButton;
    }
}
