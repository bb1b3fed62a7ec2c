/*
 * Receives fetched download options for a PlayerActivity and passes them straight to the
 * activity's download listener, together with a fixed two-element selection built from 0 and the
 * module index; errors become a long toast showing the error text.
 */
package app.videoplayer;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import errors.ErrorResult;
import learn.programming.courses.ui.videoplayer.PlayerActivity;
import download.worker.DashResult;
import kotlin.jvm.internal.Intrinsics;
import media.DownloadSource;
import vdo.download.DownloadOptionsProvider;

public final class DownloadOptionsCallback implements DownloadOptionsProvider.DownloadOptionsListener {
    public final PlayerActivity activity;
    /**
     * Second selection index sent with every successful result; it is sorted together with 0, so a
     * negative value ends up first.
     */
    public final int moduleIndex;

    public DownloadOptionsCallback(PlayerActivity activity, int moduleIndex) {
        this.activity = activity;
        this.moduleIndex = moduleIndex;
    }

    @Override
    public void onSuccess(DashResult options) {
        Intrinsics.checkNotNullParameter(options, "options");
        PlayerActivity activity = this.activity;
        // details must be a DownloadSource, or the cast throws ClassCastException.
        long duration = ((DownloadSource) options.details).duration;
        int moduleIndex = this.moduleIndex;
        TrackSelectionDialog.Listener downloadStarterListener = activity.downloadStarterListener;
        ArrayList list = new ArrayList();
        list.clear();
        list.add(0);
        list.add(Integer.valueOf(moduleIndex));
        // The boxed list is copied into an int array: for a module index of 3 this gives [0, 3],
        // which Arrays.sort leaves in order, while an index of -1 becomes [-1, 0].
        int[] indices = new int[list.size()];
        int size = list.size();
        for (int i = 0; i < size; i++) {
            indices[i] = ((Number) list.get(i)).intValue();
            Log.i("allmodule Indices", "" + i);
        }
        Arrays.sort(indices);
        // Exactly two indices are always passed, which satisfies the length check in
        // onDownloadOptionsSelected.
        downloadStarterListener.onDownloadOptionsSelected(options, indices);
    }

    @Override
    public void onError(ErrorResult errDesc) {
        Intrinsics.checkNotNullParameter(errDesc, "errDesc");
        Toast.makeText(this.activity, "onOptionsNotReceived : " + errDesc, 1).show();
    }
}
