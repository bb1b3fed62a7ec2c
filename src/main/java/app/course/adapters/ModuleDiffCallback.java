/*
 * Lets ListAdapter's DiffUtil compare module lists: rows match by id, and a matched row is rebound
 * only when the two Module objects are not equal.
 */
package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.course.Module;

public final class ModuleDiffCallback extends DiffUtil.ItemCallback<Module> {
    /**
     * Holds no state, so one shared instance serves every use.
     */
    public static final ModuleDiffCallback INSTANCE = new ModuleDiffCallback();

    @Override
    public boolean areItemsTheSame(Module oldItem, Module newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        // areEqual accepts nulls, so two modules that both lack an id count as the same row.
        return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.get_id(), newItem.get_id());
    }

    @Override
    public boolean areContentsTheSame(Module oldItem, Module newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
    }
}
