/*
 * Compares milestones for DiffUtil by answering false to both questions. As a result, every
 * submitted list is treated as wholly new, and each row is removed, reinserted and rebound.
 */
package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Milestone;

public final class MilestoneDiffCallback extends DiffUtil.ItemCallback<Milestone> {
    public static final MilestoneDiffCallback INSTANCE = new MilestoneDiffCallback();

    @Override
    public boolean areItemsTheSame(Milestone oldItem, Milestone newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        // No milestone is ever matched with an earlier one, whatever its fields hold.
        return false;
    }

    @Override
    public boolean areContentsTheSame(Milestone oldItem, Milestone newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        return false;
    }
}
