package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Unit;

public final class UnitDiffCallback extends DiffUtil.ItemCallback<Unit> {
    public static final UnitDiffCallback INSTANCE = new UnitDiffCallback();

    @Override
    public boolean areItemsTheSame(Unit oldItem, Unit newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Rows count as the same item when their ids match.
        return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.get_id(), newItem.get_id());
    }

    @Override
    public boolean areContentsTheSame(Unit oldItem, Unit newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Contents match only when the whole Unit compares equal, so any changed field rebinds the
        // row.
        return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
    }
}
