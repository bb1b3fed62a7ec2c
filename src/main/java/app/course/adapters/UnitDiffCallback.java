package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Unit;

public final class UnitDiffCallback extends DiffUtil.ItemCallback<Unit> {
    public static final UnitDiffCallback INSTANCE = new UnitDiffCallback();

    @Override
    public boolean areItemsTheSame(Unit oldItem, Unit newItem) {
        c1.f_2.g(oldItem, "oldItem");
        c1.f_2.g(newItem, "newItem");
        // Rows count as the same item when their ids match.
        return c1.f_2.b(oldItem.get_id(), newItem.get_id());
    }

    @Override
    public boolean areContentsTheSame(Unit oldItem, Unit newItem) {
        c1.f_2.g(oldItem, "oldItem");
        c1.f_2.g(newItem, "newItem");
        // Contents match only when the whole Unit compares equal, so any changed field rebinds the
        // row.
        return c1.f_2.b(oldItem, newItem);
    }
}
