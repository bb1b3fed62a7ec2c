package app.conceptual.units;

import app.collections.CollectionsKt;
import app.collections.ListUtils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.coroutines.CoroutineHelpers;
import kotlin.jvm.internal.Intrinsics;
import app.offline.DownloadOptions;
import app.playback.PlaybackInfo;
import app.request.DownloadRequest;
import app.videoplayer.TrackSelectionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import learn.programming.courses.data.responses.conceptual.SeasonUnit;
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;
import learn.programming.courses.ui.videoplayer.VdoPlayerControlView;

import vdo.download.DownloadListener;
import vdo.download.DownloadTask;
import vdo.download.VdoDownloadManager;

/**
 * Callbacks from the download dialog, player controls and download manager, all routed to one
 * conceptual player fragment. The variant argument is not stored.
 */
public final class PlayerCallbacks
    implements TrackSelectionDialog.Listener, VdoPlayerControlView.FullscreenListener,
    VdoPlayerControlView.VisibilityListener, VdoPlayerControlView.PlaybackStateProvider,
    VdoDownloadManager.TasksCallback {
    public final ConceptualPlayerFragment fragment;

    public PlayerCallbacks(ConceptualPlayerFragment fragment, int variant) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadOptionsSelected(DownloadOptions downloadOptions, int[] trackIndices) {
        ConceptualPlayerFragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Log.i("allmodule Op-", ""+downloadOptions);
        // Only a selection of exactly two track indices starts a download
        if(trackIndices.length == 2){
            Intrinsics.checkNotNullExpressionValue(downloadOptions, "downloadOptions");
            DownloadRequest request = new DownloadRequest(downloadOptions, trackIndices);
            // If external storage is not mounted, the method returns without telling the user.
            if (!Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
                return;
            }

            File storageDir;
            String storagePath;
            // A null files dir fails checkNotNull with NullPointerException, and the catch turns
            // that into a toast.
            try {
                storageDir = host.j0().getExternalFilesDir(null);
                Intrinsics.checkNotNull(storageDir);
                storagePath = storageDir.getPath() + File.separator + "offlineVdos";
            } catch (NullPointerException e) {
                Toast.makeText(host.j0(), "external storage not available", 1).show();
                return;
            }

            storageDir = new File(storagePath);
            // An existing directory is reused. Otherwise mkdir creates only the final
            // "offlineVdos" folder.
            if (storageDir.exists() && storageDir.isDirectory() || storageDir.mkdir()) {
                DownloadListener downloadListener = new DownloadListener(request, storagePath, null, false, null, null, null);

                try {
                    VdoDownloadManager downloadManager = host.downloadManager;
                    // With no download manager yet, the request is dropped silently.
                    if (downloadManager != null) {
                        downloadManager.startDownload(downloadListener);
                    }
                } catch (IllegalArgumentException | IllegalStateException e) {
                    Toast.makeText(host.j0(), "error enqueuing download request", 1).show();
                }
            } else {
                Toast.makeText(host.j0(), "failed to create storage directory", 1).show();
            }
        }
    }

    @Override
    public void onControlsVisibilityChanged(int visibility) {
        ConceptualPlayerFragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // Controls are forced hidden only while screenState is 2 and the reported visibility is
        // nonzero. In all other states this does nothing.
        if (host.screenState == 2 && visibility != 0) {
            host.updateControlsVisible(false);
        }

    }

    @Override
    public boolean onFullscreenChanged(boolean fullscreen) {
        androidx.fragment.app.n_2 host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // Orientation 6 is sensor landscape for fullscreen, and 7 is sensor portrait otherwise.
        host.h0().setRequestedOrientation(fullscreen ? 6 : 7);
        return true;
    }

    @Override
    public PlaybackInfo fetchPlaybackState() {
        ConceptualPlayerFragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        return (PlaybackInfo) CoroutineHelpers.runBlocking(null, new ParamsGeneratorContinuation(host,
                null), 1, null);
    }

    @Override
    public void onTasksLoaded(List downloadTasks) {
        ConceptualPlayerFragment host = this.fragment;
        int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // The tasks are stored on the fragment before use, and the loop below reads them back from
        // there.
        host.downloadTasks = downloadTasks;
        Intrinsics.checkNotNullExpressionValue(downloadTasks, "it");
        ArrayList states = new ArrayList<>(ListUtils.collectionSizeOrDefault(downloadTasks, 10));

        Iterator iterator = downloadTasks.iterator();
        while (iterator.hasNext()) {
            // Task states are collected only for the log line, for example "downloaded: [3, 1]"
            // for two tasks.
            states.add(Integer.valueOf(((DownloadTask) iterator.next()).state));
        }

        Log.i(host.TAG, "downloaded: " + states);
        ArrayList<SeasonUnit> units = host.units;
        List updatedUnits;
        // With no units loaded, the adapter later receives null.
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
            // A unit matches a task when its link equals the request URL. If several tasks share a
            // URL, the last one wins.
            for (SeasonUnit unit : (List<SeasonUnit>) updatedUnits) {
                if (Intrinsics.areEqual(unit.getLink(), task.request.url)) {
                    ((SeasonUnit) updatedUnits.get(updatedUnits.indexOf(unit))).setDownloadProgress(task.progress);
                    ((SeasonUnit) updatedUnits.get(updatedUnits.indexOf(unit))).setDownloadStatus(task.state);
                }
            }
        }

        SeasonUnitAdapter adapter = host.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List submitted;
        if (updatedUnits != null) {
            submitted = CollectionsKt.toMutableList(updatedUnits);
        } else {
            submitted = null;
        }

        // A fresh list is passed each time, so the adapter gets a new instance even though the
        // unit objects are the same.
        adapter.h(submitted);
    }
}
