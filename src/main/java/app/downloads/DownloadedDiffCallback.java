package app.downloads;

import androidx.recyclerview.widget.DiffUtil;

import c1.f_2;

public final class DownloadedDiffCallback extends DiffUtil.ItemCallback<tf.b_2> {
    public static final DownloadedDiffCallback INSTANCE = new DownloadedDiffCallback();

    @Override
    public boolean areItemsTheSame(tf.b_2 oldItem, tf.b_2 newItem) {
        return f_2.b(oldItem.a.b, newItem.a.b);
    }

    @Override
    public boolean areContentsTheSame(tf.b_2 oldItem, tf.b_2 newItem) {
        // Identity uses a.b only, but contents also compare h, so a change in h rebinds the row
        // while it keeps its place.
        return f_2.b(oldItem.a.b, newItem.a.b) && oldItem.h == newItem.h;
    }
}
