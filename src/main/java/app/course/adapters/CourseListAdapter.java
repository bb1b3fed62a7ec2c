package app.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import ui.compose.d0_2;

import app.ui.binding.CourseItemBinding;
import images.ImageViewLoaders;
import learn.programming.courses.data.responses.allcourses2.Course;
import learn.programming.courses.phitron.R;

import playerui.ClickActionListener;

import strings.StringUtils;

/**
 * Shows courses as cards. Rows are diffed by CourseDiffCallback, and onItemClick is handed to
 * every view holder when it is created.
 */
public final class CourseListAdapter extends ListAdapter<Course, CourseListAdapter.CourseViewHolder> {

    public final lh.l_2<Course, zg.p_2> onItemClick;

    public CourseListAdapter(lh.l_2<? super Course, zg.p_2> onItemClick) {
        super(CourseDiffCallback.INSTANCE);
        this.onItemClick = (lh.l_2<Course, zg.p_2>) onItemClick;
    }

    @Override
    public CourseListAdapter.CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        c1.f_2.g(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item, parent, false);
        // The inflated root must be a ConstraintLayout. It is passed to the binding twice, as its
        // root and as courseItem.
        ConstraintLayout constraintLayout = (ConstraintLayout) itemView;

        // missingId moves forward before each lookup, so when one comes back null the exception
        // below names that exact view. Views after it are not checked.
        int missingId = R.id.courseItemName;
        TextView textView = (TextView) d0_2.l(itemView, R.id.courseItemName);

        if (textView != null) {
            missingId = R.id.courseLessonsCount;
            TextView textView2 = (TextView) d0_2.l(itemView, R.id.courseLessonsCount);

            if (textView2 != null) {
                missingId = R.id.downloadCompletePercent;
                TextView textView3 = (TextView) d0_2.l(itemView, R.id.downloadCompletePercent);

                if (textView3 != null) {
                    missingId = R.id.downloadCompleteProgressBar;
                    ProgressBar progressBar = (ProgressBar) d0_2.l(itemView, R.id.downloadCompleteProgressBar);

                    if (progressBar != null) {
                        missingId = R.id.imageViewCourse;
                        ShapeableImageView shapeableImageView = (ShapeableImageView) d0_2.l(itemView, R.id.imageViewCourse);

                        if (shapeableImageView != null) {
                            CourseItemBinding binding = new CourseItemBinding(constraintLayout, constraintLayout, textView, textView2, textView3, progressBar, shapeableImageView);

                            return new CourseListAdapter.CourseViewHolder(binding, this.onItemClick);
                        }
                    }
                }
            }
        }

        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(CourseListAdapter.CourseViewHolder holder, int position) {
        c1.f_2.g(holder, "holder");
        Course course = getItem(position);
        c1.f_2.f(course, "course");
        c1.f_2.g(course, "course");
        // Reassigned on every bind because holders are recycled. Otherwise a row would keep the
        // course it showed before.
        holder.course = course;
        holder.titleView.setText(course.getTitle());
        ProgressBar progressBar = holder.progressBar;
        Integer progress = course.getProgress();
        c1.f_2.d(progress);
        // Progress must be non-null here, because intValue() on a null Integer throws
        // NullPointerException.
        progressBar.setProgress(progress.intValue());
        // Uses the same value as the bar. For example, a progress of 45 reads "45%".
        holder.percentView.setText(course.getProgress() + "%");
        // A lecture count of 12 reads "12 Lessons".
        holder.lessonsView.setText((new StringBuilder()).append(course.getLecture()).append(" Lessons").toString());
        ShapeableImageView shapeableImageView = holder.thumbnailView;
        String url = StringUtils.buildUrl("https://images.example/website-prod-images/", course.getThumbnail());
        h5.e_2 imageLoader = ImageViewLoaders.loaderFor(shapeableImageView, "fun ImageView.load(\n    \u2026ri, imageLoader, builder)");
        Context context = shapeableImageView.getContext();
        c1.f_2.f(context, "context");
        q5.i_2.a_2 builder = new q5.i_2.a_2(context);
        builder.c = url;
        builder.d(shapeableImageView);
        builder.b(R.drawable.phitron_player_thumbnail);
        imageLoader.a(builder.a());
    }

    /**
     * Inner class. Views are taken from the binding once per holder, while course changes on each
     * bind.
     */
    public final class CourseViewHolder extends RecyclerView.ViewHolder {

        public Course course;

        public final ShapeableImageView thumbnailView;

        public final TextView titleView;

        public final ProgressBar progressBar;

        public final TextView percentView;

        public final TextView lessonsView;

        public CourseViewHolder(CourseItemBinding binding, lh.l_2<? super Course, zg.p_2> onClick) {
            super(binding.getRoot());
            c1.f_2.g(onClick, "onClick");
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.courseItem;
            c1.f_2.f(constraintLayout, "itemView.courseItem");
            this.titleView = (TextView) binding.courseItemName;
            c1.f_2.f(this.titleView, "itemView.courseItemName");
            this.thumbnailView = (ShapeableImageView) binding.imageViewCourse;
            c1.f_2.f(this.thumbnailView, "itemView.imageViewCourse");
            this.progressBar = (ProgressBar) binding.downloadCompleteProgressBar;
            c1.f_2.f(this.progressBar, "itemView.downloadCompleteProgressBar");
            this.percentView = (TextView) binding.downloadCompletePercent;
            c1.f_2.f(this.percentView, "itemView.downloadCompletePercent");
            this.lessonsView = (TextView) binding.courseLessonsCount;
            c1.f_2.f(this.lessonsView, "itemView.courseLessonsCount");
            // The listener is attached once per holder and given the holder rather than a course,
            // so rebinding never replaces it.
            constraintLayout.setOnClickListener(new ClickActionListener(this, onClick));
        }
    }

}
