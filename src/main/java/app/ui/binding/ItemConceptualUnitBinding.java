/*
 * Holds typed references to the views of the item_conceptual_unit layout, so callers avoid
 * repeated findViewById calls. Either inflate overload inflates the layout and hands its root to
 * bind. bind looks up each required child by id, throws on the first one missing, and builds the
 * immutable binding. bind can also be called directly on a view inflated elsewhere. The root
 * ConstraintLayout is exposed twice, as root and as rootLayout, and both point at the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout item_conceptual_unit.xml. */
public final class ItemConceptualUnitBinding implements ViewBinding {
    /**
     * Same object as rootLayout; this is what getRoot returns.
     */
    public final ConstraintLayout root;
    public final ImageView imageViewConceptualDownload;
    public final ImageView imageViewConceptualUnitType;
    public final LinearLayout linearPostView;
    public final ProgressBar progressBarConceptualStatus;
    /**
     * The layout's root view itself rather than a child, set from the same cast of rootView as
     * root.
     */
    public final ConstraintLayout rootLayout;
    public final TextView textViewConceptualSubTitle;
    public final TextView textViewConceptualUnitName;
    public final TextView textViewPostBody;

    public ItemConceptualUnitBinding(ConstraintLayout root, ImageView imageViewConceptualDownload, ImageView imageViewConceptualUnitType, LinearLayout linearPostView, ProgressBar progressBarConceptualStatus, ConstraintLayout rootLayout, TextView textViewConceptualSubTitle, TextView textViewConceptualUnitName, TextView textViewPostBody) {
        this.root = root;
        this.imageViewConceptualDownload = imageViewConceptualDownload;
        this.imageViewConceptualUnitType = imageViewConceptualUnitType;
        this.linearPostView = linearPostView;
        this.progressBarConceptualStatus = progressBarConceptualStatus;
        this.rootLayout = rootLayout;
        this.textViewConceptualSubTitle = textViewConceptualSubTitle;
        this.textViewConceptualUnitName = textViewConceptualUnitName;
        this.textViewPostBody = textViewPostBody;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, LayoutInflater builds no layout params from the root's layout_
     * attributes, so the view gets the defaults of whatever parent it is later added to.
     */
    public static ItemConceptualUnitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemConceptualUnitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so it returns the inflated root rather than the
        // parent. parent is still passed so that the root's layout params are built for it.
        // addView below then attaches when asked, and throws NullPointerException if
        // attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.item_conceptual_unit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemConceptualUnitBinding bind(View rootView) {
        // Each lookup searches below rootView, not rootView itself. The message names the first
        // missing id by its resource name: a layout lacking imageViewConceptualDownload fails here
        // before any other view is checked.
        int id = R.id.imageViewConceptualDownload;
        ImageView imageViewConceptualDownload = ViewBindings.findChildViewById(rootView, id);
        if (imageViewConceptualDownload == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.imageViewConceptualUnitType;
        ImageView imageViewConceptualUnitType = ViewBindings.findChildViewById(rootView, id);
        if (imageViewConceptualUnitType == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.linearPostView;
        LinearLayout linearPostView = ViewBindings.findChildViewById(rootView, id);
        if (linearPostView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.progressBarConceptualStatus;
        ProgressBar progressBarConceptualStatus = ViewBindings.findChildViewById(rootView, id);
        if (progressBarConceptualStatus == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root cannot be found by a child search, so it is cast directly. A root that is not a
        // ConstraintLayout throws ClassCastException here, before the remaining text view lookups
        // run.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        id = R.id.textViewConceptualSubTitle;
        TextView textViewConceptualSubTitle = ViewBindings.findChildViewById(rootView, id);
        if (textViewConceptualSubTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewConceptualUnitName;
        TextView textViewConceptualUnitName = ViewBindings.findChildViewById(rootView, id);
        if (textViewConceptualUnitName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewPostBody;
        TextView textViewPostBody = ViewBindings.findChildViewById(rootView, id);
        if (textViewPostBody == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new ItemConceptualUnitBinding((ConstraintLayout) rootView, imageViewConceptualDownload, imageViewConceptualUnitType, linearPostView, progressBarConceptualStatus, rootLayout, textViewConceptualSubTitle, textViewConceptualUnitName, textViewPostBody);
    }
}
