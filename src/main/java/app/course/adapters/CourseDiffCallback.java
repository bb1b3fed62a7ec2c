/*
 * Tells DiffUtil how to compare two Course lists. Title decides whether two entries are the same
 * row, and full equals decides whether that row must be rebound. The single shared INSTANCE is
 * what the course adapter passes to ListAdapter.
 */
package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.allcourses2.Course;

public final class CourseDiffCallback extends DiffUtil.ItemCallback<Course> {
    public static final CourseDiffCallback INSTANCE = new CourseDiffCallback();

    @Override
    public boolean areItemsTheSame(Course oldItem, Course newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        // The comparison is null-safe, so two courses that both lack a title count as the same
        // item.
        return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle());
    }

    @Override
    public boolean areContentsTheSame(Course oldItem, Course newItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
        return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
    }
}
