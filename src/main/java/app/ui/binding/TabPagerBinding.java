package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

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

    /**
     * Arguments bind by position. The plain View parameter accepts any view, so a misplaced
     * argument compiles without error. Only five of the eight views are kept in fields.
     */
    public TabPagerBinding(ConstraintLayout root, RelativeLayout relativeLayout, ImageButton closeButton, LinearLayout linearLayout, TabLayout tabs, TextView titleView, View view, ViewPager pager) {
        this.root = root;
        this.closeButton = closeButton;
        this.tabs = tabs;
        this.titleView = titleView;
        this.pager = pager;
    }
}
