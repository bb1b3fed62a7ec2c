package app.listeners;

import android.view.View;

import app.downloads.DownloadedAdapter;

/**
 * The cancel button of a Downloading row: hands the row's current download to the adapter's
 * delete callback.
 */
public final class MilestoneClickListener implements View.OnClickListener {
    public final DownloadedAdapter.DownloadedViewHolder holder;

    public MilestoneClickListener(DownloadedAdapter.DownloadedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Nothing is bound before the first bind.
        if (holder.item != null) {
            holder.onClickDelete.invoke(holder.item);
        }
    }
}
