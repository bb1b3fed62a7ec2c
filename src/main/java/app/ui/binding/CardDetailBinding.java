/*
 * Holds direct references to the views of a detail screen: a close button, a card, a title, side
 * panels, and subtitle and body text. Callers reach these views through fields instead of repeated
 * lookups, and getRoot returns the ConstraintLayout passed first, which is the view to attach or
 * set as content.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CardDetailBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LinearLayout leftPanel;
    public final ImageButton closeButton;
    public final CardView card;
    public final TextView titleView;
    public final LinearLayout rightPanel;
    public final TextView subtitleView;
    public final TextView bodyView;

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Views are matched purely by position, so a caller must pass them in exactly this order; for
     * example, the close button is the fifth argument and the title view is the eighth, with other
     * TextViews in between that a wrong order would silently swap.
     */
    public CardDetailBinding(ConstraintLayout root, LinearLayout leftPanel, TextView textView, TextView textView2,
            ImageButton closeButton, LinearLayout linearLayout, CardView card, TextView titleView, LinearLayout rightPanel,
            TextView textView3, TextView subtitleView, TextView bodyView, View view) {
        this.root = root;
        this.leftPanel = leftPanel;
        this.closeButton = closeButton;
        this.card = card;
        this.titleView = titleView;
        this.rightPanel = rightPanel;
        this.subtitleView = subtitleView;
        this.bodyView = bodyView;
    }
}
