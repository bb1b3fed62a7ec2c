/*
 * Bundles the six views of a download row that a caller has already found, with no inflate or bind
 * of its own, so the caller must supply every view. getRoot satisfies ViewBinding with a plain
 * View, while getTypedRoot returns the same object as a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one row of the downloading list (layout downloading_item), as DownloadedAdapter looks
 * them up.
 */
public final class DownloadedItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageViewDownloadState;
    public final ImageView cancelDownload;
    public final TextView downloadCompletePercent;
    public final ProgressBar downloadCompleteProgressBar;
    public final TextView textViewDownloadVideoName;

    /**
     * Stores the arguments as given, with no null checks; a null passed here surfaces only when
     * that field is used.
     */
    public DownloadedItemBinding(ConstraintLayout rootView, ImageView imageViewDownloadState, ImageView cancelDownload,
                                 TextView downloadCompletePercent, ProgressBar downloadCompleteProgressBar,
                                 TextView textViewDownloadVideoName) {
        this.rootView = rootView;
        this.imageViewDownloadState = imageViewDownloadState;
        this.cancelDownload = cancelDownload;
        this.downloadCompletePercent = downloadCompletePercent;
        this.downloadCompleteProgressBar = downloadCompleteProgressBar;
        this.textViewDownloadVideoName = textViewDownloadVideoName;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public ConstraintLayout getTypedRoot() {
        return rootView;
    }
}
