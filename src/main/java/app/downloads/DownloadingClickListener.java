package app.downloads;

import android.view.View;

import app.download.DownloadItem;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

/**
 * Action 0 is the cancel button and any other value is the row itself; both read the holder's item
 * when the click happens.
 */
public final class DownloadingClickListener implements View.OnClickListener {
    public final int action;
    public final DownloadingAdapter.DownloadingViewHolder holder;

    public DownloadingClickListener(DownloadingAdapter.DownloadingViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        switch (action) {
            case 0: {
                // Cancel button: reports a copy of the item with true
                Function3<DownloadItem, Boolean, Integer, Unit> onClick = holder.onClick;
                // The callback always gets a fresh item built from only the name and id, never the
                // holder's own instance.
                DownloadItem item = holder.item;
                Intrinsics.checkNotNull(item);
                String name = item.getName();
                DownloadItem item2 = holder.item;
                Intrinsics.checkNotNull(item2);
                String id = item2.getId();
                // The holder's place in the list now: a row moved by a diff keeps its binding.
                onClick.invoke(new DownloadItem(name, id), Boolean.TRUE, holder.getBindingAdapterPosition());
                return;
            }
            default: {
                // Row click: reports a copy of the item with false
                Function3<DownloadItem, Boolean, Integer, Unit> onClick2 = holder.onClick;
                DownloadItem item5 = holder.item;
                Intrinsics.checkNotNull(item5);
                String name2 = item5.getName();
                DownloadItem item6 = holder.item;
                Intrinsics.checkNotNull(item6);
                String id2 = item6.getId();
                onClick2.invoke(new DownloadItem(name2, id2), Boolean.FALSE, holder.getBindingAdapterPosition());
                return;
            }
        }
    }
}
