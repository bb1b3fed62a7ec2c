/*
 * Feeds a RecyclerView with download tasks, one row per task showing its title and a percentage
 * taken from the task's priority field. ListAdapter keeps the current list and uses
 * DownloadedDiffCallback to work out which rows changed when a new list is submitted.
 * onCreateViewHolder inflates a row, checks that its required child views exist and wraps them in
 * a binding inside a DownloadedViewHolder. onBindViewHolder then fills that holder from the task
 * at a position, and the delete callback given to the adapter is handed to every holder.
 */
package app.downloads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MilestoneClickListener;
import app.ui.binding.DownloadedItemBinding;

import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

import kotlin.Unit;
import vdo.download.DownloadTask;

/**
 * Adapter for download tasks, showing each task's title and progress.
 */
public final class DownloadedAdapter extends ListAdapter<DownloadTask, RecyclerView.ViewHolder> {

    /**
     * Passed to every holder the adapter creates; the adapter itself never invokes it.
     */
    public final Function1<DownloadTask, Unit> onClickDelete;

    public DownloadedAdapter(@NonNull Function1<? super DownloadTask, Unit> onClickDelete) {
        super(DownloadedDiffCallback.INSTANCE);
        this.onClickDelete = (Function1<DownloadTask, Unit>) onClickDelete;
    }

    /**
     * A holder is built only when all five child views are found; otherwise the first missing one
     * is reported by id.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        String message = "Missing required view with ID: ";

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloading_item, parent, false);

        View itemView1 = inflater.inflate(R.layout.downloading_item, parent, false);

        // i holds the id currently being looked up, so a failed lookup can name that view in the
        // error message.
        int i = R.id.ImageViewDownloadState;
        ImageView imageView = null;
        View rootView = itemView1;
        int i2 = R.id.ImageViewDownloadState;

        // The checks run in a fixed order and stop at the first miss: state icon, cancel button,
        // percent text, progress bar, then title.
        imageView = (ImageView) ViewBindings.findChildViewById(rootView, i2);
        if ((ImageView) imageView != null) {

            i = R.id.cancelDownload;
            ImageView imageView2 = null;
            i2 = R.id.cancelDownload;

            imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i2);
            if ((ImageView) imageView2 != null) {

                i = R.id.downloadCompletePercent;
                TextView textView = null;
                i2 = R.id.downloadCompletePercent;

                textView = (TextView) ViewBindings.findChildViewById(rootView, i2);
                if ((TextView) textView != null) {

                    i = R.id.downloadCompleteProgressBar;
                    ProgressBar progressBar = null;
                    i2 = R.id.downloadCompleteProgressBar;

                    progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, i2);
                    if ((ProgressBar) progressBar != null) {

                        i = R.id.textViewDownloadVideoName;
                        TextView textView2 = null;
                        i2 = R.id.textViewDownloadVideoName;

                        textView2 = (TextView) ViewBindings.findChildViewById(rootView, i2);
                        if ((TextView) textView2 != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            DownloadedItemBinding binding = new DownloadedItemBinding((ConstraintLayout) itemView1, (ImageView) imageView, (ImageView) imageView2, (TextView) textView, (ProgressBar)
                                    progressBar, (TextView) textView2);
                            return new DownloadedViewHolder(binding, onClickDelete);
                        }


                    }


                }

            }

        }
        // Reached only when a lookup returned null; a layout without the progress bar, for
        // example, gives a message ending in the resource name of downloadCompleteProgressBar.
        String curName = rootView.getResources().getResourceName(i);
        message = message + curName;
        throw new NullPointerException(message);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DownloadedViewHolder viewHolder = (DownloadedViewHolder) holder;
        DownloadTask itemDownload = this.getItem(position);

        TextView nameView = viewHolder.binding.textViewDownloadVideoName;
        String title = itemDownload.info.title;
        // The removal is case-sensitive and drops every occurrence: "Intro.mp4" shows as "Intro",
        // while "Intro.MP4" is unchanged.
        nameView.setText(StringsKt.replace(title, ".mp4", "", false));
        // The priority field drives both the bar and the label: a priority of 42 sets progress 42
        // and shows "42%".
        viewHolder.binding.downloadCompleteProgressBar.setProgress(itemDownload.priority);
        viewHolder.binding.downloadCompletePercent.setText(itemDownload.priority + "%");
        viewHolder.item = itemDownload;
    }


    /**
     * The cancel button's listener is attached once per holder, not on each bind, and receives the
     * holder itself.
     */
    public final class DownloadedViewHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_ITEM = 0;
        public DownloadTask item;
        @NonNull
        public final DownloadedItemBinding binding;
        @NonNull
        public final Function1<DownloadTask, Unit> onClickDelete;

        public DownloadedViewHolder(@NonNull DownloadedItemBinding binding, @NonNull Function1<? super DownloadTask, Unit> onClickDelete) {
            super(binding.getTypedRoot());
            this.binding = binding;
            this.onClickDelete = (Function1<DownloadTask, Unit>) onClickDelete;

            binding.cancelDownload.setOnClickListener(new MilestoneClickListener(DownloadedViewHolder.this));
        }
    }

}
