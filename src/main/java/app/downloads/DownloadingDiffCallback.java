package app.downloads;

import androidx.recyclerview.widget.DiffUtil;

import app.download.DownloadItem;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadingDiffCallback extends DiffUtil.ItemCallback<DownloadItem> {
    public static final DownloadingDiffCallback INSTANCE = new DownloadingDiffCallback();

    @Override
    public boolean areItemsTheSame(DownloadItem oldItem, DownloadItem newItem) {
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }

    /**
     * Uses the same test as areItemsTheSame and reads only ids. A change in any other field never
     * triggers a rebind.
     */
    @Override
    public boolean areContentsTheSame(DownloadItem oldItem, DownloadItem newItem) {
        return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
    }
}
