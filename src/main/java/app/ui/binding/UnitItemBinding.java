/*
 * Gives typed access to a row of the search_unit_item layout: the unit-type image and the
 * unit-name text under a ConstraintLayout root. inflate inflates the layout detached, optionally
 * adds it to the parent, and calls bind, which requires both children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/** View binding of layout search_unit_item.xml. */
public final class UnitItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView imageViewUnitType;
    public final TextView textViewUnitName;

    public UnitItemBinding(ConstraintLayout root, ImageView imageViewUnitType, TextView textViewUnitName) {
        this.root = root;
        this.imageViewUnitType = imageViewUnitType;
        this.textViewUnitName = textViewUnitName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static UnitItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UnitItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attached manually rather than by the inflater, so bind always gets the row itself.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.search_unit_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The image id is checked first, so a layout missing both children reports imageViewUnitType.
     * The ConstraintLayout cast runs only after both are found.
     */
    public static UnitItemBinding bind(View rootView) {
        int id = R.id.imageViewUnitType;
        ImageView imageViewUnitType = ViewBindings.findChildViewById(rootView, id);
        if (imageViewUnitType == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.textViewUnitName;
        TextView textViewUnitName = ViewBindings.findChildViewById(rootView, id);
        if (textViewUnitName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new UnitItemBinding((ConstraintLayout) rootView, imageViewUnitType, textViewUnitName);
    }
}
