package app.course.adapters;

import androidx.recyclerview.widget.DiffUtil;

import learn.programming.courses.data.responses.allcourses2.Course;

public final class CourseDiffCallback extends DiffUtil.ItemCallback<Course> {
    public static final CourseDiffCallback INSTANCE = new CourseDiffCallback();

    @Override
    public boolean areItemsTheSame(Course oldItem, Course newItem) {
        c1.f_2.g(oldItem, "oldItem");
        c1.f_2.g(newItem, "newItem");
        // Only the titles take part in the identity check. Two courses with equal titles are
        // matched as one item.
        return c1.f_2.b(oldItem.getTitle(), newItem.getTitle());
    }

    @Override
    public boolean areContentsTheSame(Course oldItem, Course newItem) {
        c1.f_2.g(oldItem, "oldItem");
        c1.f_2.g(newItem, "newItem");
        // Unlike the identity check, this receives the whole objects.
        return c1.f_2.b(oldItem, newItem);
    }
}
