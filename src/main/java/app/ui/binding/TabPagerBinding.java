/*
 * Inflates the fragment_download layout and keeps its root, a close button, a TabLayout, a title
 * text and a ViewPager. inflate builds the tree, optionally attaches it to the parent, then fills
 * the constructor positionally with the children it finds by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import learn.programming.courses.phitron.R;

public final class TabPagerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageButton closeButton;
    public final TabLayout tabs;
    public final TextView titleView;
    public final ViewPager pager;

    @Override
    public View getRoot() {
        return root;
    }

    public TabPagerBinding(ConstraintLayout root, RelativeLayout relativeLayout, ImageButton closeButton, LinearLayout linearLayout, TabLayout tabs, TextView titleView, View view, ViewPager pager) {
        this.root = root;
        this.closeButton = closeButton;
        this.tabs = tabs;
        this.titleView = titleView;
        this.pager = pager;
    }

    /** Inflates layout fragment_download.xml; the three views no field keeps are not looked up. */
    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets a non-null parent supply layout params while the
        // flag decides whether to add the view; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root cast requires the layout's top element to be a ConstraintLayout; otherwise it
        // throws ClassCastException before any lookup runs.
        return new TabPagerBinding((ConstraintLayout) root, null, root.findViewById(R.id.closeButton), null,
                root.findViewById(R.id.tabs), root.findViewById(R.id.titleView), null, root.findViewById(R.id.pager));
    }
}
