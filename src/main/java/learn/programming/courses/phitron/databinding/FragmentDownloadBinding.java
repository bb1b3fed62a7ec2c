package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import learn.programming.courses.phitron.R;

/**
 * View binding for fragment_download: the Downloaded/Downloading tabs and their pager.
 */
public final class FragmentDownloadBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imageViewNotification;
    public final TabLayout tabLayoutDownload;
    public final ViewPager viewPagerDownload;

    public FragmentDownloadBinding(ConstraintLayout rootView, ImageView imageViewNotification,
                                   TabLayout tabLayoutDownload, ViewPager viewPagerDownload) {
        this.rootView = rootView;
        this.imageViewNotification = imageViewNotification;
        this.tabLayoutDownload = tabLayoutDownload;
        this.viewPagerDownload = viewPagerDownload;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentDownloadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDownloadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDownloadBinding bind(View rootView) {
        return new FragmentDownloadBinding((ConstraintLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.imageViewNotification),
                ViewBindings.findChildViewById(rootView, R.id.tabLayoutDownload),
                ViewBindings.findChildViewById(rootView, R.id.viewPagerDownload));
    }
}
