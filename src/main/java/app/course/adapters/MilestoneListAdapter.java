/*
 * Lists a course's milestones. Each row shows a title, a stats line with the module count and
 * total video minutes, a dimmed look when locked, and two state icons. Rows are created from
 * milestone_item with each child view checked up front. Binding parses every video unit's content
 * id as JSON to add up durations. Icons load asynchronously, with state tested in the order
 * locked, then completed, then neither. The constructor's click callback is kept on each holder
 * together with the milestone it last showed.
 */
package app.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MilestoneItemBinding;
import app.util2.AppUtilsKt;

import listeners.MilestoneClickListener;


import java.util.Iterator;

import learn.programming.courses.data.responses.course.Milestone;
import learn.programming.courses.data.responses.course.Module;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.data.responses.course.VideoUnit;
import learn.programming.courses.phitron.R;

public final class MilestoneListAdapter extends ListAdapter<Milestone, MilestoneListAdapter.MilestoneViewHolder> {

    /**
     * Handed to each holder, which stores it for its click listener.
     */
    public final kotlin.jvm.functions.Function1<Milestone, kotlin.Unit> onMilestoneClick;

    public MilestoneListAdapter(kotlin.jvm.functions.Function1<? super Milestone, kotlin.Unit> onMilestoneClick) {
        super(MilestoneDiffCallback.INSTANCE);
        this.onMilestoneClick = (kotlin.jvm.functions.Function1<Milestone, kotlin.Unit>) onMilestoneClick;
    }

    @Override
    public MilestoneListAdapter.MilestoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.milestone_item, parent, false);
        // missingId always holds the ID being looked up, so the exception below names the first of
        // the four views found missing.
        int missingId = R.id.ImageViewModuleState;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.ImageViewModuleState);

        if (imageView != null) {
            missingId = R.id.imageViewMileStoneStatus;
            ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.imageViewMileStoneStatus);

            if (imageView2 != null) {
                missingId = R.id.textViewMileStoneName;
                TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.textViewMileStoneName);

                if (textView != null) {
                    missingId = R.id.textViewMileStoneStats;
                    TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.textViewMileStoneStats);

                    if (textView2 != null) {
                        MilestoneItemBinding binding = new MilestoneItemBinding((ConstraintLayout) itemView, imageView, imageView2, textView, textView2, 1);

                        return new MilestoneListAdapter.MilestoneViewHolder(binding, this.onMilestoneClick);
                    }
                }
            }
        }

        // Reached only when milestone_item lacks one of the four views; the message ends with that
        // view's resource name.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(MilestoneListAdapter.MilestoneViewHolder holder, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getItem(position);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        Milestone milestone = (Milestone) item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(milestone, "milestone");
        // Saved on the holder so that its click listener, which is given only the holder, can
        // reach this row's milestone.
        holder.milestone = milestone;
        TextView textView = holder.binding.textViewMileStoneName;

        textView.setText(milestone.getTitle());
        TextView textView2 = holder.binding.textViewMileStoneStats;
        // The module count is the list size, so it includes modules with no video units.
        int moduleSize = milestone.getModule().size();
        Iterator iterator = milestone.getModule().iterator();
        int duration = 0;

        // Sum the durations of all video units across every module.
        while (iterator.hasNext()) {
            // Reset for each module, then added to the milestone total once that module's units
            // are read.
            int lessonDuration = 0;

            for (Unit lesson : ((Module) iterator.next()).getUnit()) {
                // Units of any other type add no minutes.
                if (kotlin.jvm.internal.Intrinsics.areEqual(lesson.getUnitType(), "video")) {

                    VideoUnit videoUnit;

                    // The content id is read as a JSON text describing a video. String.valueOf
                    // turns a null id into the text null, which Gson parses to null, so the check
                    // below throws and the fallback is used.
                    String contentId = String.valueOf(lesson.getContentId());

                    try {
                        videoUnit = (VideoUnit) (new com.google.gson.Gson().fromJson(contentId, VideoUnit.class));
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(videoUnit, "{\n                Gson()\u2026class.java)\n            }");
                    } catch (Exception e) {
                        // Any failure, including that null check, falls back to a unit built from
                        // four empty strings, so its duration counts as zero.
                        videoUnit = new VideoUnit("", "", "", "");

                    }

                    // Each duration is truncated before summing, so "2.5" plus "2.5" adds 4, not
                    // 5. An empty, non-numeric or null duration adds nothing for that unit.
                    try {
                        lessonDuration += (int) Float.parseFloat(videoUnit.getDuration());
                    } catch (NumberFormatException | NullPointerException e) {
                        // Unreadable duration: this unit contributes no minutes.
                    }
                }
            }

            // For example, a module with video durations "3.9" and "2" plus a quiz gives 5, and a
            // second module with "10" gives 10, so the stats read Module: 2 • 15 min.
            duration += lessonDuration;
        }

        textView2.setText("Module: " + moduleSize + " \u2022 " + duration + " min");
        TextView textViewMileStoneName = holder.binding.textViewMileStoneName;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textViewMileStoneName, "itemBinding.textViewMileStoneName");
        Boolean isLocked = milestone.isLocked();
        // Only Boolean.TRUE counts as locked; a null isLocked leaves the text undimmed, the same
        // as false.
        AppUtilsKt.setUndimmed(textViewMileStoneName, !Boolean.TRUE.equals(isLocked));
        TextView textViewMileStoneStats = holder.binding.textViewMileStoneStats;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textViewMileStoneStats, "itemBinding.textViewMileStoneStats");
        AppUtilsKt.setUndimmed(textViewMileStoneStats, !Boolean.TRUE.equals(milestone.isLocked()));
        ImageView slot1 = holder.binding.ImageViewModuleState;
        // Both string arguments are only null-check messages; the loader comes from the view's
        // context.
        coil.ImageLoader imageLoader = ImageViewLoadKt.imageLoaderFor(slot1, "itemBinding.ImageViewModuleState",
                "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
        Integer loadingRes = R.drawable.ic_milestone;
        Context context = slot1.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(context);
        builder.data(loadingRes);
        // Sets the module-state icon with faded play placeholders; every branch below enqueues
        // another request for this same view.
        PlaceholderRequestKt.enqueueWithPlaceholders(builder, slot1, R.drawable.ic_play_button_gray_fade, R.drawable.ic_play_button_gray_fade, imageLoader);
        // Locked is tested first, so a milestone that is both locked and completed shows the lock.
        if (Boolean.TRUE.equals(milestone.isLocked())) {
            ImageView slot2 = holder.binding.imageViewMileStoneStatus;
            imageLoader = ImageViewLoadKt.imageLoaderFor(slot2, "itemBinding.imageViewMileStoneStatus",
                    "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
            loadingRes = R.drawable.ic_locked;
            context = slot2.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
            builder = new coil.request.ImageRequest.Builder(context);
            builder.data(loadingRes);
            // Placeholder and error use the same drawable as the data, so the lock shows whether
            // or not the load succeeds.
            PlaceholderRequestKt.enqueueWithPlaceholders(builder, slot2, R.drawable.ic_locked, R.drawable.ic_locked, imageLoader);
            ImageView slot3 = holder.binding.ImageViewModuleState;
            imageLoader = ImageViewLoadKt.imageLoaderFor(slot3, "itemBinding.ImageViewModuleState",
                    "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
            loadingRes = R.drawable.ic_milestone;
            context = slot3.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
            builder = new coil.request.ImageRequest.Builder(context);
            builder.data(loadingRes);
            // A locked row keeps the faded play placeholders, while both unlocked branches switch
            // to the plain gray ones.
            PlaceholderRequestKt.enqueueWithPlaceholders(builder, slot3, R.drawable.ic_play_button_gray_fade, R.drawable.ic_play_button_gray_fade, imageLoader);
        } else if (Boolean.TRUE.equals(milestone.isCompleted())) {
            ImageView slot4 = holder.binding.imageViewMileStoneStatus;
            imageLoader = ImageViewLoadKt.imageLoaderFor(slot4, "itemBinding.imageViewMileStoneStatus",
                    "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
            loadingRes = R.drawable.ic_unit_completed;
            context = slot4.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
            builder = new coil.request.ImageRequest.Builder(context);
            builder.data(loadingRes);
            // ic_unit_completed serves as data, placeholder and error alike.
            PlaceholderRequestKt.enqueueWithPlaceholders(builder, slot4, R.drawable.ic_unit_completed, R.drawable.ic_unit_completed, imageLoader);
            ImageView slot5 = holder.binding.ImageViewModuleState;
            imageLoader = ImageViewLoadKt.imageLoaderFor(slot5, "itemBinding.ImageViewModuleState",
                    "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
            loadingRes = R.drawable.ic_milestone;
            context = slot5.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
            builder = new coil.request.ImageRequest.Builder(context);
            builder.data(loadingRes);
            PlaceholderRequestKt.enqueueWithPlaceholders(builder, slot5, R.drawable.ic_play_button_gray, R.drawable.ic_play_button_gray, imageLoader);
        } else {
            // Neither locked nor completed: the status slot shows a right arrow.
            ImageView slot6 = holder.binding.imageViewMileStoneStatus;
            imageLoader = ImageViewLoadKt.imageLoaderFor(slot6, "itemBinding.imageViewMileStoneStatus",
                    "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
            loadingRes = R.drawable.ic_arrow_right;
            context = slot6.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
            builder = new coil.request.ImageRequest.Builder(context);
            builder.data(loadingRes);
            PlaceholderRequestKt.enqueueWithPlaceholders(builder, slot6, R.drawable.ic_arrow_right, R.drawable.ic_arrow_right, imageLoader);
            ImageView slot7 = holder.binding.ImageViewModuleState;
            imageLoader = ImageViewLoadKt.imageLoaderFor(slot7, "itemBinding.ImageViewModuleState",
                    "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
            loadingRes = R.drawable.ic_milestone;
            context = slot7.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
            builder = new coil.request.ImageRequest.Builder(context);
            builder.data(loadingRes);
            PlaceholderRequestKt.enqueueWithPlaceholders(builder, slot7, R.drawable.ic_play_button_gray, R.drawable.ic_play_button_gray, imageLoader);
        }
    }

    /**
     * Static, unlike the course holder, so it keeps no adapter reference; it exposes the whole
     * binding rather than single views.
     */
    public static final class MilestoneViewHolder extends RecyclerView.ViewHolder {

        public final MilestoneItemBinding binding;

        /**
         * Stored here because the row's listener is given only the holder.
         */
        public final kotlin.jvm.functions.Function1<Milestone, kotlin.Unit> onClick;

        /**
         * Null until bound, then replaced on each rebind.
         */
        public Milestone milestone;

        public MilestoneViewHolder(MilestoneItemBinding binding, kotlin.jvm.functions.Function1<? super Milestone, kotlin.Unit> onClick) {
            super(binding.getRoot());
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onClick, "onClick");
            this.binding = binding;
            this.onClick = (kotlin.jvm.functions.Function1<Milestone, kotlin.Unit>) onClick;
            // The listener is built from this holder alone; onClick and milestone are public
            // fields it can read.
            binding.getRoot().setOnClickListener(new MilestoneClickListener(this));
        }
    }
}
