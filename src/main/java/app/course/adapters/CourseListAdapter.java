/*
 * Shows courses in a RecyclerView. Each row has a title, a lesson count, a progress bar with its
 * percentage and a remote thumbnail. ListAdapter diffs updates with CourseDiffCallback. Creating a
 * holder inflates the row and checks its views, and binding copies one Course into them. The
 * constructor's click callback goes to every holder, and each holder keeps the course it last
 * showed.
 */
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


import app.ui.binding.CourseItemBinding;

import coil.ImageLoader;
import coil.request.ImageRequest;

import learn.programming.courses.data.responses.allcourses2.Course;
import learn.programming.courses.phitron.R;

import playerui.ClickActionListener;

public final class CourseListAdapter extends ListAdapter<Course, CourseListAdapter.CourseViewHolder> {

    /**
     * Passed unchanged to every view holder this adapter creates; the cast only narrows the
     * wildcard type.
     */
    public final kotlin.jvm.functions.Function1<Course, kotlin.Unit> onItemClick;

    public CourseListAdapter(kotlin.jvm.functions.Function1<? super Course, kotlin.Unit> onItemClick) {
        super(CourseDiffCallback.INSTANCE);
        this.onItemClick = (kotlin.jvm.functions.Function1<Course, kotlin.Unit>) onItemClick;
    }

    @Override
    public CourseListAdapter.CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item, parent, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) itemView;

        // missingId always names the view being looked up, so a null lookup stops the chain and
        // the exception reports that first missing ID.
        int missingId = R.id.courseItemName;
        TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.courseItemName);

        if (textView != null) {
            missingId = R.id.courseLessonsCount;
            TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.courseLessonsCount);

            if (textView2 != null) {
                missingId = R.id.downloadCompletePercent;
                TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.downloadCompletePercent);

                if (textView3 != null) {
                    missingId = R.id.downloadCompleteProgressBar;
                    ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.downloadCompleteProgressBar);

                    if (progressBar != null) {
                        missingId = R.id.imageViewCourse;
                        ShapeableImageView shapeableImageView = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.imageViewCourse);

                        if (shapeableImageView != null) {
                            // The root ConstraintLayout is passed twice: once as the binding root
                            // and once as the courseItem view that the holder puts its click
                            // listener on.
                            CourseItemBinding binding = new CourseItemBinding(constraintLayout, constraintLayout, textView, textView2, textView3, progressBar, shapeableImageView);

                            return new CourseListAdapter.CourseViewHolder(binding, this.onItemClick);
                        }
                    }
                }
            }
        }

        // Reached only when course_item lacks one of the five views; for example, no
        // courseLessonsCount gives a message ending in that ID's resource name.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(CourseListAdapter.CourseViewHolder holder, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        Course course = getItem(position);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(course, "course");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(course, "course");
        // Kept on the holder because a recycled holder shows a different course after each bind.
        holder.course = course;
        holder.titleView.setText(course.getTitle());
        ProgressBar progressBar = holder.progressBar;
        Integer progress = course.getProgress();
        // A null progress throws here, so every course given to this adapter needs a progress
        // value; 40 sets the bar to 40 and the label to 40%.
        kotlin.jvm.internal.Intrinsics.checkNotNull(progress);
        progressBar.setProgress(progress.intValue());
        holder.percentView.setText(course.getProgress() + "%");
        // For example, a lecture count of 12 reads "12 Lessons".
        holder.lessonsView.setText((new StringBuilder()).append(course.getLecture()).append(" Lessons").toString());
        ShapeableImageView shapeableImageView = holder.thumbnailView;
        // The thumbnail value is appended as a path under a fixed base URL.
        String url = "https://images.example/website-prod-images/" + course.getThumbnail();
        // The two strings serve only as null-check messages; the loader comes from the thumbnail
        // view's context.
        ImageLoader imageLoader = ImageViewLoadKt.imageLoaderFor(shapeableImageView, "fun ImageView.load(\n    \u2026ri, imageLoader, builder)", "context");
        Context context = shapeableImageView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        ImageRequest.Builder builder = new ImageRequest.Builder(context);
        builder.data(url);
        builder.target(shapeableImageView);
        // A failed load shows this local drawable in place of the thumbnail.
        builder.error(R.drawable.phitron_player_thumbnail);
        // Enqueued rather than executed, so the image arrives asynchronously after this method
        // returns.
        imageLoader.enqueue(builder.build());
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; it caches the row
     * views so binding needs no lookups.
     */
    public final class CourseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null until the first bind, then replaced on each rebind.
         */
        public Course course;

        public final ShapeableImageView thumbnailView;

        public final TextView titleView;

        public final ProgressBar progressBar;

        public final TextView percentView;

        public final TextView lessonsView;

        public CourseViewHolder(CourseItemBinding binding, kotlin.jvm.functions.Function1<? super Course, kotlin.Unit> onClick) {
            super(binding.getRoot());
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
            // courseItem is the row root, so the whole row is the click target.
            ConstraintLayout constraintLayout = (ConstraintLayout) binding.courseItem;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(constraintLayout, "itemView.courseItem");
            this.titleView = (TextView) binding.courseItemName;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.titleView, "itemView.courseItemName");
            this.thumbnailView = (ShapeableImageView) binding.imageViewCourse;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.thumbnailView, "itemView.imageViewCourse");
            this.progressBar = (ProgressBar) binding.downloadCompleteProgressBar;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.progressBar, "itemView.downloadCompleteProgressBar");
            this.percentView = (TextView) binding.downloadCompletePercent;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.percentView, "itemView.downloadCompletePercent");
            this.lessonsView = (TextView) binding.courseLessonsCount;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.lessonsView, "itemView.courseLessonsCount");
            // The listener receives this holder as well as the callback, which gives it access to
            // the holder's current course field.
            constraintLayout.setOnClickListener(new ClickActionListener(this, onClick));
        }
    }

}
