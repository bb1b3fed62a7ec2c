/*
 * Gives typed access to the card of the team_list layout: a back image, a member picture, an email
 * text and a name text. inflate inflates the layout detached, optionally adds it to the parent,
 * and passes the root to bind. bind resolves the four children by id and fails on the first one
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;

import learn.programming.courses.phitron.R;

/** View binding of layout team_list.xml. */
public final class OnBoardingItemBinding implements ViewBinding {
    /**
     * The layout root. bind casts rootView to CardView, so any other root type throws
     * ClassCastException in bind.
     */
    public final CardView root;
    public final ImageView imageViewBack;
    /**
     * Must be a ShapeableImageView in the layout; a plain ImageView under this id fails with
     * ClassCastException when bind assigns the lookup result.
     */
    public final ShapeableImageView imageViewMemberPic;
    public final TextView textViewEmail;
    public final TextView textViewName;

    public OnBoardingItemBinding(CardView root, ImageView imageViewBack, ShapeableImageView imageViewMemberPic, TextView textViewEmail, TextView textViewName) {
        this.root = root;
        this.imageViewBack = imageViewBack;
        this.imageViewMemberPic = imageViewMemberPic;
        this.textViewEmail = textViewEmail;
        this.textViewName = textViewName;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static OnBoardingItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OnBoardingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the card itself and parent only supplies
        // layout params. When attachToParent is true, addView throws on a null parent.
        View root = inflater.inflate(R.layout.team_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ids are checked in the order back image, member picture, email, name, and the exception
     * names the first one missing. The CardView cast runs only after all four are found.
     */
    public static OnBoardingItemBinding bind(View rootView) {
        int id = R.id.imageViewBack;
        ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
        if (imageViewBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.imageViewMemberPic;
        ShapeableImageView imageViewMemberPic = ViewBindings.findChildViewById(rootView, id);
        if (imageViewMemberPic == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewEmail;
        TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
        if (textViewEmail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewName;
        TextView textViewName = ViewBindings.findChildViewById(rootView, id);
        if (textViewName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new OnBoardingItemBinding((CardView) rootView, imageViewBack, imageViewMemberPic, textViewEmail, textViewName);
    }
}
