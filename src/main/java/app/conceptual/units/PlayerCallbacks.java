/*
 * Gathers the conceptual player fragment's callbacks in one object. Track choices from the
 * selection dialog start downloads, controller and fullscreen events steer control visibility and
 * orientation, and playback parameters are produced on request. Loaded download tasks are merged
 * into the fragment's unit list and resubmitted to its adapter. Each method reads or writes the
 * fragment's state, and the calls to requireContext and requireActivity throw if the fragment has
 * detached.
 */
package app.conceptual.units;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;
import download.worker.DashResult;
import model.DownloadRequest;
import playback.PlaybackInfo;
import app.videoplayer.TrackSelectionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import learn.programming.courses.data.responses.conceptual.SeasonUnit;
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;
import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import vdo.download.DownloadListener;
import vdo.download.DownloadTask;
import vdo.download.VdoDownloadManager;

public final class PlayerCallbacks
    implements TrackSelectionDialog.Listener, VdoPlayerControlView.FullscreenActionListener,
    VdoPlayerControlView.ControllerVisibilityListener, VdoPlayerControlView.VdoParamsGenerator,
    VdoDownloadManager.TasksCallback {
    public final ConceptualPlayerFragment fragment;

    public PlayerCallbacks(ConceptualPlayerFragment fragment, int variant) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadOptionsSelected(DashResult downloadOptions, int[] trackIndices) {
        ConceptualPlayerFragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Log.i("allmodule Op-", ""+downloadOptions);
        // Only a selection of exactly two track indices starts a download
        if(trackIndices.length == 2){
            Intrinsics.checkNotNullExpressionValue(downloadOptions, "downloadOptions");
            DownloadRequest request = new DownloadRequest(downloadOptions, trackIndices);
            // Downloads go only to mounted external storage. In any other state the method returns
            // without a toast.
            if (!Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
                return;
            }

            File storageDir;
            String storagePath;
            try {
                // getExternalFilesDir can return null. checkNotNull turns that into the
                // NullPointerException caught below, which becomes a toast instead of a crash.
                storageDir = host.requireContext().getExternalFilesDir(null);
                Intrinsics.checkNotNull(storageDir);
                storagePath = storageDir.getPath() + File.separator + "offlineVdos";
            } catch (NullPointerException e) {
                Toast.makeText(host.requireContext(), "external storage not available", 1).show();
                return;
            }

            storageDir = new File(storagePath);
            // The method goes on if the folder already exists as a directory or if mkdir creates
            // it. mkdir creates only the last level, so the app's files directory must already
            // exist.
            if (storageDir.exists() && storageDir.isDirectory() || storageDir.mkdir()) {
                DownloadListener downloadListener = new DownloadListener(request, storagePath, null, false, null, null, null);

                try {
                    VdoDownloadManager downloadManager = host.downloadManager;
                    if (downloadManager != null) {
                        // A null manager means nothing is enqueued and no toast is shown.
                        downloadManager.startDownload(downloadListener);
                    }
                } catch (IllegalArgumentException | IllegalStateException e) {
                    Toast.makeText(host.requireContext(), "error enqueuing download request", 1).show();
                }
            } else {
                Toast.makeText(host.requireContext(), "failed to create storage directory", 1).show();
            }
        }
    }

    @Override
    public void onControllerVisibilityChanged(int visibility) {
        ConceptualPlayerFragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // Controls are forced hidden only while the orientation is 2 (landscape) and the reported visibility is
        // nonzero. In all other states this does nothing.
        if (host.currentOrientation == 2 && visibility != 0) {
            host.setControlsVisible(false);
        }

    }

    @Override
    public boolean onFullscreenToggle(boolean fullscreen) {
        androidx.fragment.app.Fragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // true requests orientation 6 and false requests 7. The method returns true in both cases.
        host.requireActivity().setRequestedOrientation(fullscreen ? 6 : 7);
        return true;
    }

    @Override
    public PlaybackInfo generateParams() {
        ConceptualPlayerFragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        try {
            // runBlocking blocks the calling thread until paramsGenerator's body finishes, then
            // returns its result. An interrupt while waiting yields null.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, ParamsGeneratorContinuationKt.paramsGenerator(host));
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Override
    public void onTasksLoaded(List<DownloadTask> downloadTasks) {
        ConceptualPlayerFragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // The task list is stored on the fragment first, and the merge below reads it back from
        // the fragment.
        host.downloadTasks = downloadTasks;
        Intrinsics.checkNotNullExpressionValue(downloadTasks, "it");
        // states feeds only the log line, holding one task type per task in task order.
        ArrayList states = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(downloadTasks, 10));

        Iterator iterator = downloadTasks.iterator();
        while (iterator.hasNext()) {
            states.add(Integer.valueOf(((DownloadTask) iterator.next()).type));
        }

        Log.i(host.TAG, "downloaded: " + states);
        ArrayList<SeasonUnit> units = host.units;
        List updatedUnits;
        // With no units loaded, the loops skip their work and null is submitted, which clears the
        // adapter's list.
        if (units == null) {
            updatedUnits = null;
        } else {
            updatedUnits = CollectionsKt.toMutableList(units);
        }

        Iterable tasks = host.downloadTasks;
        Intrinsics.checkNotNull(tasks);
        // Copies each task's progress and state onto the unit with the same link
        for (DownloadTask task : (Iterable<DownloadTask>) tasks) {
            if (updatedUnits == null) {
                continue;
            }
            // A unit matches a task when its link equals the task's media id. If several tasks share a
            // URL, the last one wins.
            for (SeasonUnit unit : (List<SeasonUnit>) updatedUnits) {
                if (Intrinsics.areEqual(unit.getLink(), task.info.mediaId)) {
                    // A copy with the task's progress and state takes the unit's place, so the adapter's
                    // diff sees the old and new rows apart.
                    updatedUnits.set(updatedUnits.indexOf(unit), unit.copy(unit.get_id(), unit.getDuration(), unit.getLink(), unit.getName(),
                            unit.getSlug(), unit.getType(), unit.getBody(), task.type, task.priority, unit.getDownloadDone()));
                }
            }
        }

        SeasonUnitAdapter adapter = host.getAdapter();
        List submitted;
        if (updatedUnits != null) {
            submitted = CollectionsKt.toMutableList(updatedUnits);
        } else {
            submitted = null;
        }

        // A fresh list is passed each time, and each unit with a task is a fresh copy.
        adapter.submitList(submitted);
    }
}
