package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Milestone;

public final class MilestoneDiffCallback extends DiffUtil.ItemCallback<Milestone> {
    public static final MilestoneDiffCallback INSTANCE = new MilestoneDiffCallback();

    @Override
    public boolean areItemsTheSame(Milestone oldItem, Milestone newItem) {
        c1.f_2.g(oldItem, "oldItem");
        c1.f_2.g(newItem, "newItem");
        // Because every pair reports false, DiffUtil treats each submitted list as all removals
        // and insertions. It then never calls areContentsTheSame.
        return false;
    }

    @Override
    public boolean areContentsTheSame(Milestone oldItem, Milestone newItem) {
        c1.f_2.g(oldItem, "oldItem");
        c1.f_2.g(newItem, "newItem");
        return false;
    }
}
