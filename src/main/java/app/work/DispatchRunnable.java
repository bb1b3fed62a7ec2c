/*
 * Packs one deferred action into a Runnable: each constructor stores a target object together with
 * a kind code, and run() switches on that code to cast the target and call into it. The actions
 * are rethrowing a stored error, building and sending an offline session's licence request body,
 * fetching a manifest, reporting a download tracker's initial state, loading a DASH source,
 * stopping a player, polling a download service, removing downloads marked deleted, and notifying
 * a player's initialization listeners. Most branches catch the failures their call can raise, log
 * the stack trace, and then report the failure or fall back instead of letting it escape. Kinds 0
 * and 2 throw.
 */
package app.work;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.callbacks.MultiCallback;
import errors.ErrorResult;
import track.Track;
import app.offline.DownloadTracker;
import app.playback.BasePlayer;
import app.tasks.TaskDispatcher;
import app.telemetry.LogTag;
import app.telemetry.OfflineSession;
import app.telemetry.PlaybackListener;
import app.util.MediaUtils;

import com.ralronia.aegis.offline.VdoDlService;

import download.worker.DashLoader;
import download.worker.OfflineDatabase;

import player.data.ErrorMessages;
import player.data.ManifestFetcher;

import vdo.download.VdoDownloadManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Values 0, 2, 4 to 7 and 9 to 11 have their own case. 13, and any other value, falls to the default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on. Its runtime type must match the kind, or
     * run() throws ClassCastException.
     */
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        String sessionId;
        // Every case ends by returning or throwing, so no case falls through into the next.
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) this.target;
                // An OutOfMemoryError is rethrown as a new OutOfMemoryError with a hint message
                // and the original as its cause, so it stays an Error instead of being wrapped in
                // a RuntimeException.
                if (th instanceof OutOfMemoryError) {
                    OutOfMemoryError outOfMemoryError = new OutOfMemoryError("Firestore (23.0.3) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                    outOfMemoryError.initCause(th);
                    throw outOfMemoryError;
                }
                // Any other throwable becomes the cause of a RuntimeException, which lets checked
                // exceptions leave run().
                throw new RuntimeException("Internal error in Cloud Firestore (23.0.3).", th);
            // Kinds 1 and 3 (a work queue's start gate and a sync controller of a library copy)
            // have no owner here and are cut.
            case 2:
                // Kind 2 expects the target to already be a RuntimeException and throws it
                // unchanged.
                throw ((RuntimeException) this.target);
            case 4:
                OfflineSession offlineSession = (OfflineSession) this.target;
                // Track details are added only when download info exists; otherwise the body is
                // sent without selectedTracks.
                if (offlineSession.downloadInfo != null) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        Track track = null;
                        Track track2 = null;
                        // Type 1 tracks fill the audio slot and type 2 tracks fill the video slot.
                        // A later match overwrites an earlier one, so the last selected track of
                        // each type wins.
                        for (int i : offlineSession.downloadInfo.selection.indices) {
                            Track track3 = offlineSession.downloadInfo.selection.content.tracks[i];
                            int i2 = track3.type;
                            if (i2 == 1) {
                                track2 = track3;
                            }
                            if (i2 == 2) {
                                track = track3;
                            }
                        }
                        // The audio and video objects are always put, even when empty because no
                        // track of that type was selected.
                        JSONObject jSONObject2 = new JSONObject();
                        if (track2 != null) {
                            // Bitrate is converted to kbps by integer division, for example 128500
                            // becomes 128.
                            jSONObject2.put("bitrateKbps", track2.bitrate / 1000);
                            jSONObject2.put("language", track2.language);
                        }
                        JSONObject jSONObject3 = new JSONObject();
                        if (track != null) {
                            jSONObject3.put("bitrateKbps", track.bitrate / 1000);
                            jSONObject3.put("height", track.height);
                            jSONObject3.put("width", track.width);
                        }
                        jSONObject.put("audio", jSONObject2);
                        jSONObject.put("video", jSONObject3);
                        offlineSession.licenseBody.put("selectedTracks", jSONObject);
                        if (offlineSession.sessionTag != null) {
                            offlineSession.licenseBody.put("downloadLocation", offlineSession.sessionTag);
                        }
                    } catch (JSONException e) {
                        Log.getStackTraceString(e);
                        char[] digits = MediaUtils.HEX_DIGITS;
                    }
                }
                try {
                    // If an id is already stored for this media, creation is skipped: the id is
                    // set on the session and the heartbeat task is posted to its handler.
                    sessionId = offlineSession.database.getSessionId(offlineSession.mediaId);
                } catch (SQLiteException e2) {
                    Log.getStackTraceString(e2);
                    char[] digits = MediaUtils.HEX_DIGITS;
                    // A database error is treated the same as having no stored id, so a new
                    // session is created.
                    sessionId = null;
                }
                if (sessionId != null) {
                    offlineSession.setSessionId(sessionId);
                    offlineSession.handler.post(offlineSession.heartbeatTask);
                    return;
                }
                try {
                    offlineSession.licenseBody.toString();
                    String tag = LogTag.TAG;
                    // The licence body is sent as a create request, with a MultiCallback built on
                    // this session passed as the callback.
                    offlineSession.sendCreate(offlineSession.licenseBody.toString(), new MultiCallback(offlineSession));
                    return;
                } catch (IOException e3) {
                    // An IOException from sending is wrapped, logged and then dropped; this branch
                    // does not retry.
                    PlaybackListener.ReporterException reporterException = new PlaybackListener.ReporterException("Error creating default csh", e3);
                    Log.getStackTraceString(reporterException);
                    char[] digits = MediaUtils.HEX_DIGITS;
                    return;
                }
            case 5:
                ManifestFetcher manifestFetcher = (ManifestFetcher) this.target;
                Objects.requireNonNull(manifestFetcher);
                try {
                    manifestFetcher.fetch();
                    return;
                } catch (RuntimeException e4) {
                    Log.getStackTraceString(e4);
                    char[] digits = MediaUtils.HEX_DIGITS;
                    // A runtime failure in fetch() is reported to the fetcher through notifyError
                    // with code -1 instead of escaping the thread.
                    manifestFetcher.notifyError(-1, null, e4);
                    return;
                }
            case 6:
                ((DownloadTracker) this.target).notifyInitialState();
                return;
            case 7:
                DashLoader dashLoader = (DashLoader) this.target;
                Objects.requireNonNull(dashLoader);
                try {
                    dashLoader.loadSource();
                    return;
                } catch (JSONException | IOException | IllegalArgumentException e5) {
                    Log.getStackTraceString(e5);
                    char[] digits = MediaUtils.HEX_DIGITS;
                    // JSON, illegal-argument and unsupported-encoding failures map to error 3106,
                    // and any other IOException maps to 5130. The ErrorResult is then posted to
                    // the loader's resultHandler inside a TaskDispatcher.
                    ErrorResult errorResult = (!(e5 instanceof JSONException) && !(e5 instanceof IllegalArgumentException) && !(e5 instanceof UnsupportedEncodingException)) ? new ErrorResult(5130, ErrorMessages.getErrorMessage(5130), -1) : new ErrorResult(3106, ErrorMessages.getErrorMessage(3106), -1);
                    dashLoader.resultHandler.post(new TaskDispatcher(dashLoader, errorResult));
                    return;
                }
            // Kind 8 (a licence fetcher's provisioning) has no owner here and is cut.
            case 9:
                ((BasePlayer) this.target).stop();
                return;
            case 10:
                VdoDlService vdoDlService = (VdoDlService) this.target;
                int serviceConstant = VdoDlService.NO_FLAGS;
                Objects.requireNonNull(vdoDlService);
                // Fallback handed to schedulePoll() when processQueue() throws. The finally block makes schedulePoll() run on every
                // path.
                int i3 = 1000;
                try {
                    try {
                        // On success, the value returned by processQueue() replaces the 1000
                        // fallback as the argument to schedulePoll().
                        i3 = vdoDlService.processQueue();
                    } catch (RuntimeException e6) {
                        Log.getStackTraceString(e6);
                        char[] digits = MediaUtils.HEX_DIGITS;
                    }
                    return;
                } finally {
                    vdoDlService.schedulePoll(i3);
                }
            case 11:
                VdoDownloadManager downloadCleaner = (VdoDownloadManager) this.target;
                // Deletes each download whose id the database reports as deleted. A database or
                // state failure stops the loop and is logged, and any remaining ids are left
                // untouched.
                OfflineDatabase offlineDatabase = OfflineDatabase.getInstance(downloadCleaner.context);
                try {
                    HashSet<String> deletedIds = offlineDatabase.getDeletedIds();
                    deletedIds.size();
                    char[] digitsBefore = MediaUtils.HEX_DIGITS;
                    Iterator<String> it = deletedIds.iterator();
                    while (it.hasNext()) {
                        downloadCleaner.deleteDownload(offlineDatabase, it.next());
                    }
                    char[] digitsAfter = MediaUtils.HEX_DIGITS;
                    return;
                } catch (SQLiteException | IllegalStateException e7) {
                    Log.getStackTraceString(e7);
                    char[] digits = MediaUtils.HEX_DIGITS;
                    return;
                }
            // Kind 12 (a player fragment's deferred start) has no owner member here and is cut.
            default:
                // Kind 13 lands here: each registered initialization listener is told of success
                // with the controller, its player and false.
                com.ralronia.aegis.player.VdoPlayerController vdoPlayer = (com.ralronia.aegis.player.VdoPlayerController) this.target;
                // While released is set, no listener is called.
                if (vdoPlayer.released) {
                    char[] digits = MediaUtils.HEX_DIGITS;
                    return;
                }
                Iterator<com.ralronia.aegis.player.PlayerHost.InitializationListener> it2 = vdoPlayer.listeners.iterator();
                while (it2.hasNext()) {
                    it2.next().onInitializationSuccess(vdoPlayer, vdoPlayer.player, false);
                }
                return;
        }
    }

    public DispatchRunnable(ManifestFetcher manifestFetcher) {
        this.kind = 5;
        this.target = manifestFetcher;
    }

    public DispatchRunnable(Throwable th) {
        this.kind = 0;
        this.target = th;
    }

    public DispatchRunnable(OfflineSession offlineSession) {
        this.kind = 4;
        this.target = offlineSession;
    }

    public DispatchRunnable(VdoDownloadManager downloadCleaner) {
        this.kind = 11;
        this.target = downloadCleaner;
    }

    public DispatchRunnable(DownloadTracker downloadTracker) {
        this.kind = 6;
        this.target = downloadTracker;
    }

    public DispatchRunnable(VdoDlService vdoDlService) {
        this.kind = 10;
        this.target = vdoDlService;
    }

    public DispatchRunnable(com.ralronia.aegis.player.VdoPlayerController vdoPlayer) {
        this.kind = 13;
        this.target = vdoPlayer;
    }

    public DispatchRunnable(DashLoader dashLoader) {
        this.kind = 7;
        this.target = dashLoader;
    }

    public DispatchRunnable(BasePlayer basePlayer) {
        this.kind = 9;
        this.target = basePlayer;
    }
}
