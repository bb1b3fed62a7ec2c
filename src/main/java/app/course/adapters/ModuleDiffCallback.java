package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Module;

public final class ModuleDiffCallback extends DiffUtil.ItemCallback<Module> {
    public static final ModuleDiffCallback INSTANCE = new ModuleDiffCallback();

    @Override
    public boolean areItemsTheSame(Module oldItem, Module newItem) {
        c1.f_2.g(oldItem, "oldItem");
        c1.f_2.g(newItem, "newItem");
        // Rows count as the same item when their ids match, even if other fields differ.
        return c1.f_2.b(oldItem.get_id(), newItem.get_id());
    }

    @Override
    public boolean areContentsTheSame(Module oldItem, Module newItem) {
        c1.f_2.g(oldItem, "oldItem");
        c1.f_2.g(newItem, "newItem");
        // Contents match only when the whole Module compares equal, so any changed field rebinds
        // the row.
        return c1.f_2.b(oldItem, newItem);
    }
}
