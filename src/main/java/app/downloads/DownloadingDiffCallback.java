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
     * Compares the whole items, so a change in any field, not only the id, triggers a
     * rebind.
     */
    @Override
    public boolean areContentsTheSame(DownloadItem oldItem, DownloadItem newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
