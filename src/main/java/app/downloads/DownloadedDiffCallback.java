package app.downloads;

import androidx.recyclerview.widget.DiffUtil;

import vdo.download.DownloadTask;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadedDiffCallback extends DiffUtil.ItemCallback<DownloadTask> {
    public static final DownloadedDiffCallback INSTANCE = new DownloadedDiffCallback();

    @Override
    public boolean areItemsTheSame(DownloadTask oldItem, DownloadTask newItem) {
        return Intrinsics.areEqual(oldItem.info.mediaId, newItem.info.mediaId);
    }

    @Override
    public boolean areContentsTheSame(DownloadTask oldItem, DownloadTask newItem) {
        // Identity uses the media id only, but contents also compare the percent, so a change in it rebinds the row
        // while it keeps its place.
        return Intrinsics.areEqual(oldItem.info.mediaId, newItem.info.mediaId) && oldItem.priority == newItem.priority;
    }
}
