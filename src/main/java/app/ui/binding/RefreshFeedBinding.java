/*
 * Holds the views of a pull-to-refresh feed screen. These are the outer SwipeRefreshLayout used as
 * the root, a back button, a round avatar image, a content panel with a RecyclerView, a menu
 * button, a second SwipeRefreshLayout, and name and subtitle text. The caller supplies all
 * twenty-five views positionally, and the binding keeps nine of them in fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class RefreshFeedBinding implements ViewBinding {
    public final SwipeRefreshLayout refreshLayout;
    public final ImageButton backButton;
    public final ShapeableImageView avatar;
    public final RelativeLayout contentPanel;
    public final RecyclerView recycler;
    public final ImageButton menuButton;
    public final SwipeRefreshLayout secondRefreshLayout;
    public final TextView nameView;
    public final TextView subtitleView;

    /**
     * Returns the outer refresh layout, not secondRefreshLayout, so the outer one is the view to
     * attach or set as content.
     */
    @Override
    public View getRoot() {
        return refreshLayout;
    }

    /**
     * Only position matters. For example, the back button is the eighth argument, the recycler the
     * thirteenth and the subtitle the last, and the many TextViews in between would silently swap
     * roles if passed in the wrong order.
     */
    public RefreshFeedBinding(SwipeRefreshLayout refreshLayout, AppCompatImageView imageView, AppCompatImageView imageView2,
            AppCompatImageView imageView3, RelativeLayout relativeLayout, LinearLayout linearLayout, ImageView imageView4,
            ImageButton backButton, ShapeableImageView avatar, LinearLayout linearLayout2, ProgressBar progressBar,
            RelativeLayout contentPanel, RecyclerView recycler, ImageButton menuButton, SwipeRefreshLayout secondRefreshLayout,
            TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5,
            TextView textView6, TextView textView7, TextView nameView, TextView textView8, TextView subtitleView) {
        this.refreshLayout = refreshLayout;
        this.backButton = backButton;
        this.avatar = avatar;
        this.contentPanel = contentPanel;
        this.recycler = recycler;
        this.menuButton = menuButton;
        this.secondRefreshLayout = secondRefreshLayout;
        this.nameView = nameView;
        this.subtitleView = subtitleView;
    }
}
