/*
 * Tells ListAdapter which units share a row and whether a row must be rebound when a new list is
 * submitted.
 */
package app.conceptual.units;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.conceptual.SeasonUnit;

public final class UnitDiffCallback extends DiffUtil.ItemCallback<SeasonUnit> {
    public static final UnitDiffCallback INSTANCE = new UnitDiffCallback();

    // units that are downloading, saved, reset (-1) or just finished always count as changed
    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areContentsTheSame(SeasonUnit oldItem, SeasonUnit newItem) {
        boolean same;
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        Integer downloadStatus = newItem.getDownloadStatus();
        // For other statuses, a row is rebound only if equals finds the units differ. For example,
        // two status-2 units that compare equal count as unchanged and are not redrawn.
        if ((downloadStatus == null || downloadStatus.intValue() != 3) && ((downloadStatus == null || downloadStatus.intValue() != 5) && ((downloadStatus == null || downloadStatus.intValue() != -1) && !newItem.getDownloadDone()))) {
            same = Intrinsics.areEqual(oldItem, newItem);
        } else {
            same = false;
        }
        return same;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areItemsTheSame(SeasonUnit oldItem, SeasonUnit newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Identity is the _id alone, so a unit whose fields change keeps its row and is updated in
        // place rather than removed and reinserted.
        return Intrinsics.areEqual(oldItem.get_id(), newItem.get_id());
    }
}
