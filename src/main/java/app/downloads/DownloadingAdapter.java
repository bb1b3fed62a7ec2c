/*
 * Shows download items by name in a RecyclerView, with ListAdapter and DownloadingDiffCallback
 * tracking the list between submissions. Each new row is checked for its three required child
 * views and wrapped in a CourseCardBinding inside a DownloadingViewHolder. The holder attaches two
 * DownloadingClickListener instances once, action 0 on the cancel button and action 1 on the whole
 * row. Both read the holder's current item when clicked, so onBindViewHolder only has to refresh
 * the name and the stored item.
 */
package app.downloads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadItem;
import app.ui.binding.CourseCardBinding;

import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

import kotlin.jvm.functions.Function3;

import kotlin.text.StringsKt;

import kotlin.Unit;

/**
 * Adapter for download items. The click callback receives a copy of the item, whether the
 * cancel button (true) or the row itself (false) was clicked, and the item's position.
 */
public final class DownloadingAdapter extends ListAdapter<DownloadItem, RecyclerView.ViewHolder> {

    /**
     * Passed on unchanged to every holder.
     */
    public final Function3<DownloadItem, Boolean, Integer, Unit> onClick;

    public DownloadingAdapter(@NonNull Function3<? super DownloadItem, ? super Boolean, ? super Integer, Unit> onClick) {
        super(DownloadingDiffCallback.INSTANCE) ;
        this.onClick = (Function3<DownloadItem, Boolean, Integer, Unit>) onClick;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        String message = "Missing required view with ID: ";
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloading_item, parent, false);

        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View view2 = inflater.inflate(R.layout.downloaded_item, parent, false);

        // i names the view being searched for and feeds the error message if it is missing.
        int i = R.id.ImageViewDownloadState;
        ImageView imageView = null;
        View rootView = view2;
        int i2 = R.id.ImageViewDownloadState;

        imageView = (ImageView) ViewBindings.findChildViewById(rootView, i2);
        if ((ImageView) imageView != null) {

            i = R.id.cancelDownload;
            ImageView imageView2 = null;
            i2 = R.id.cancelDownload;

            imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i2);
            if ((ImageView) imageView2 != null) {

                i = R.id.textViewDownloadVideoName;
                TextView textView = null;
                i2 = R.id.textViewDownloadVideoName;

                textView = (TextView) ViewBindings.findChildViewById(rootView, i2);
                if ((TextView) textView != null) {
                    // Arguments go in the order root, state icon, cancel icon, name text; the root
                    // must be a ConstraintLayout.
                    CourseCardBinding binding = new CourseCardBinding((ConstraintLayout) view2, imageView, imageView2,
                            textView);
                    return new DownloadingAdapter.DownloadingViewHolder(binding, onClick);
                }


            }


        }
        // Reached when any of the three lookups returns null; a missing name view, for example,
        // gives a message ending in the resource name of textViewDownloadVideoName.
        String curName = rootView.getResources().getResourceName(i);
        message = message + curName;
        throw new NullPointerException(message);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DownloadingViewHolder.
        DownloadingAdapter.DownloadingViewHolder viewHolder = (DownloadingAdapter.DownloadingViewHolder) holder;
        // Every case-sensitive ".mp4" is removed from the shown name: "Lesson 2.mp4" shows as
        // "Lesson 2".
        DownloadItem itemDownload = (DownloadItem) this.getItem(position);
        ((TextView) viewHolder.binding.third).setText(StringsKt.replace(itemDownload.getName(), ".mp4", "", false));
        // Stored for the click listeners, which read the item at click time. A recycled holder
        // therefore reports the row it is currently bound to.
        viewHolder.item = itemDownload;
        // Records the bind-time index; the click listeners report getBindingAdapterPosition
        // instead, which follows moves made by later diffs.
        viewHolder.position = position;
    }

    public final class DownloadingViewHolder extends RecyclerView.ViewHolder {
        public DownloadItem item;
        /**
         * Boxed, so it stays null until the holder is first bound.
         */
        public Integer position;
        @NonNull
        public final CourseCardBinding binding;
        @NonNull
        public final Function3<DownloadItem, Boolean, Integer, Unit> onClick;

        /**
         * Listeners are attached once per holder; since they read item at click time, rebinding
         * needs no new listeners.
         */
        public DownloadingViewHolder(@NonNull CourseCardBinding binding, @NonNull Function3<? super DownloadItem, ? super Boolean, ? super Integer, Unit> onClick) {
            super(binding.getTypedRoot());
            this.binding = binding;
            this.onClick = (Function3<DownloadItem, Boolean, Integer, Unit>) onClick;

            ((ImageView) binding.second).setOnClickListener(new DownloadingClickListener(DownloadingViewHolder.this, 0));
            // Action 1 makes the listener report false, marking a row click rather than a cancel.
            binding.getTypedRoot().setOnClickListener(new DownloadingClickListener(DownloadingViewHolder.this, 1));
        }
    }

}
