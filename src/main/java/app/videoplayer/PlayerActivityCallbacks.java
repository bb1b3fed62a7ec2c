/*
 * Implements the PlayerActivity's player, download, review and LiveData callbacks in one object,
 * whose mode field picks how onChanged behaves. Mode 4 scans gem history for an early release
 * already used on the current course and module. Mode 5 handles the answer to a next-unit request
 * and decides whether to play the unit, unlock it, open it as a quiz or assignment, or explain why
 * it stays locked; any other mode only dismisses the snackbar. All handlers read and write fields
 * of the shared activity and rely on snackBar, viewModel, binding, localPlayer and unitAdapter
 * having been initialised, since an unset one throws.
 */
package app.videoplayer;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.course.adapters.UnitAdapter;
import app.ui.binding.PlayerBinding;
import app.util2.AppUtilsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.data.responses.gem.GemHistory;
import learn.programming.courses.data.responses.gem.GemUsedFor;
import learn.programming.courses.data.responses.getnext.NextUnitResponse;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.videoplayer.PlayerActivity;
import com.ralronia.aegis.ui.view.VdoPlayerControlView;
import download.worker.DashResult;
import model.DownloadRequest;
import playback.LocalPlayer;
import playback.PlaybackInfo;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import vdo.download.DownloadListener;
import vdo.download.DownloadTask;
import vdo.download.VdoDownloadManager;

public final class PlayerActivityCallbacks implements VdoPlayerControlView.ControllerVisibilityListener, VdoPlayerControlView.FullscreenActionListener, VdoPlayerControlView.VdoParamsGenerator, TrackSelectionDialog.Listener, Observer, VdoDownloadManager.TasksCallback, OnCompleteListener {
    /**
     * Only onChanged reads mode; values 4 and 5 have their own branches and every other value gets
     * the default branch.
     */
    public final int mode;
    /**
     * All state lives on this activity; apart from mode the class holds nothing.
     */
    public final PlayerActivity activity;

    public PlayerActivityCallbacks(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onFullscreenToggle(boolean z) {
        PlayerActivity activity = this.activity;
        int i = PlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Unlike the Phitron variant, the orientation handling is left to the activity's
        // setFullscreen.
        activity.setFullscreen(z);
        return true;
    }

    @Override
    public void onControllerVisibilityChanged(int visibility) {
        PlayerActivity activity = this.activity;
        int i = PlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Log.i(activity.tag, "controller visibility " + visibility);
        // 2 is Configuration.ORIENTATION_LANDSCAPE and 0 is View.VISIBLE, so the system bars are
        // hidden again only when the controller hides in landscape.
        if (activity.currentOrientation == 2 && visibility != 0) {
            activity.showSystemUi(false);
        }
    }

    @Override
    public PlaybackInfo generateParams() {
        PlayerActivity activity = this.activity;
        int i = PlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            // Blocks the calling thread until the params coroutine finishes and returns its
            // PlaybackInfo; if the thread is interrupted while waiting, null is returned instead.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, PlayerParamsCoroutineKt.PlayerParamsCoroutine(activity));
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Override
    public void onComplete(Task task) {
        PlayerActivity activity = this.activity;
        int i = PlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Object result = task.getResult();
            Intrinsics.checkNotNullExpressionValue(result, "task.result");
            ReviewInfo reviewInfo = (ReviewInfo) result;
        }
    }

    @Override
    public void onDownloadOptionsSelected(DashResult options, int[] selections) {
        PlayerActivity activity = this.activity;
        int i = PlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Anything but exactly two selections is dropped silently, before any storage work.
        if (selections.length != 2) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(options, "downloadOptions");
        DownloadRequest downloadRequest = new DownloadRequest(options, selections);
        // Downloads go only to mounted external storage; any other state returns without a
        // message.
        if (!Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
            return;
        }
        String downloadPath;
        try {
            File externalFilesDir = activity.getExternalFilesDir(null);
            Intrinsics.checkNotNull(externalFilesDir);
            // The target directory is the external files dir plus "offlineVdos"; a null external
            // files dir makes checkNotNull throw NullPointerException, which the catch turns into
            // a toast.
            downloadPath = externalFilesDir.getPath() + File.separator + "offlineVdos";
        } catch (NullPointerException e) {
            Toast.makeText(activity, "external storage not available", 1).show();
            return;
        }
        File file = new File(downloadPath);
        // A missing path, or one that exists as a plain file, leads to mkdir; mkdir fails when a
        // file already holds that name or the parent is missing, and the download is abandoned
        // with a toast.
        if (!file.exists() || !file.isDirectory()) {
            if (!file.mkdir()) {
                Toast.makeText(activity, "failed to create storage directory", 1).show();
                return;
            }
        }
        // Only the request and the path are supplied; every other constructor argument is null or
        // false.
        DownloadListener downloadListener = new DownloadListener(downloadRequest, downloadPath, null, false, null, null, null);
        try {
            VdoDownloadManager downloadManager = activity.downloadManager;
            // With no download manager the request is dropped silently, after the directory has
            // already been created.
            if (downloadManager == null) {
                return;
            }
            downloadManager.startDownload(downloadListener);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Toast.makeText(activity, "error enqueuing download request", 1).show();
        }
    }

    @Override
    public void onTasksLoaded(List statusList) {
        PlayerActivity activity = this.activity;
        int i = PlayerActivity.INIT_STATE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The loaded list is stored on the activity before the null check that follows, so a null
        // list is stored and then makes that check throw NullPointerException.
        activity.downloadStatusList = statusList;
        Intrinsics.checkNotNullExpressionValue(statusList, "it");
        // The list is pre-sized to the number of tasks and collects each task's type only for the
        // log line.
        ArrayList statuses = new ArrayList(CollectionsKt.collectionSizeOrDefault(statusList, 10));
        Iterator iterator = statusList.iterator();
        while (iterator.hasNext()) {
            statuses.add(Integer.valueOf(((DownloadTask) iterator.next()).type));
        }
        Log.i(activity.tag, "downloaded: " + statuses);
        ArrayList<Unit> unitList = activity.unitList;
        // A snapshot copy of unitList is taken, so later changes to the activity's list don't
        // reach what is submitted; a null unitList gives null.
        List units = unitList == null ? null : CollectionsKt.toList(unitList);
        List downloadStatusList = activity.downloadStatusList;
        Intrinsics.checkNotNull(downloadStatusList);
        for (DownloadTask task : (Iterable<DownloadTask>) downloadStatusList) {
            if (units == null) {
                continue;
            }
            // Every unit is visited for each status, but no unit is updated here.
            for (Unit unit : (List<Unit>) units) {
            }
        }
        UnitAdapter unitAdapter = activity.unitAdapter;
        if (unitAdapter == null) {
            // An unset unitAdapter throws UninitializedPropertyAccessException here, after the
            // statuses have been logged and the units copied.
            Intrinsics.throwUninitializedPropertyAccessException("unitAdapter");
            throw null;
        }
        // The adapter gets yet another copy, separate from the snapshot above, or null when there
        // was no unit list.
        unitAdapter.submitList(units == null ? null : CollectionsKt.toList(units));
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.mode) {
            case 4: {
                PlayerActivity activity = this.activity;
                int i = PlayerActivity.INIT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (obj instanceof Resource.Success) {
                    // Any gem-history entry whose course and early-release module both match the
                    // activity's marks the early release as used; mismatches and an empty history
                    // leave the flag as it was.
                    for (GemUsedFor gemUsedFor : ((GemHistory) ((Resource.Success) obj).getValue()).getData().getGemUsedFor()) {
                        if (Intrinsics.areEqual(gemUsedFor.getCourseId(), activity.courseId) && Intrinsics.areEqual(gemUsedFor.getEarlyReleaseModule(), activity.earlyReleaseModule)) {
                            activity.earlyReleaseUsed = true;
                        }
                    }
                    return;
                }
                // Failure and any other state, such as loading, are ignored in this mode.
                if (obj instanceof Resource.Failure) {
                    return;
                }
                return;
            }
            case 5: {
                PlayerActivity activity = this.activity;
                int i = PlayerActivity.INIT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (obj instanceof Resource.Success) {
                    BaseTransientBottomBar snackBar = activity.snackBar;
                    if (snackBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("snackBar");
                        throw null;
                    }
                    // The snackbar shown while loading is dismissed as soon as the next-unit
                    // answer arrives, before any checks.
                    snackBar.dismiss();
                    NextUnitResponse nextUnitResponse = (NextUnitResponse) ((Resource.Success) obj).getValue();
                    Unit unit = activity.nextUnit;
                    if (unit == null) {
                        // Without a nextUnit on the activity there is nothing to open, so the
                        // response is ignored.
                        return;
                    }
                    // This unlock path runs only when the unit is not yet open (allUnitsUnlocked
                    // false and its id absent from unlockedUnitIds) and the response names this
                    // very unit as the next one. Example: with allUnitsUnlocked false,
                    // unlockedUnitIds [a, b], nextUnit id c and nextUnitId c the branch is taken;
                    // with nextUnitId d control falls through to the lock checks below.
                    if (!activity.allUnitsUnlocked && !(activity.unlockedUnitIds != null && ArraysKt.contains(activity.unlockedUnitIds, unit.get_id())) && Intrinsics.areEqual(nextUnitResponse.getData().getNextUnitId(), unit.get_id())) {
                        Log.i(activity.tag, "onNext unlock requesting...");
                        Context applicationContext = activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                        if (AppUtilsKt.isNetworkAvailable(applicationContext)) {
                            // Assignments and quizzes open their own screens, posts and videos are
                            // unlocked through the view model, and any other type does nothing; a
                            // null unit type makes the string switch throw NullPointerException.
                            switch (unit.getUnitType()) {
                                case "assignment":
                                case "teamAssignment":
                                    activity.openAssignment(unit);
                                    return;
                                case "post":
                                case "video":
                                    PlayerViewModel viewModel = activity.viewModel;
                                    if (viewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                    viewModel.unlockUnit(unit.get_id(), unit.getCourseId());
                                    return;
                                case "quiz":
                                    activity.openQuiz(unit);
                                    return;
                                default:
                                    return;
                            }
                        } else {
                            // When offline the user gets a no-internet notice instead of any
                            // unlock attempt.
                            BaseTransientBottomBar noInternetSnackBar = activity.snackBar;
                            if (noInternetSnackBar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("snackBar");
                                throw null;
                            }
                            noInternetSnackBar.dismiss();
                            String string = activity.getApplicationContext().getString(R.string.unit_unlock_not_internet_notice);
                            Intrinsics.checkNotNullExpressionValue(string, "applicationContext.getSt…lock_not_internet_notice)");
                            activity.showMessage(string, false, false, false);
                            return;
                        }
                    }
                    // Reached when the unit is already open or the response named a different
                    // unit.
                    BaseTransientBottomBar lockedSnackBar = activity.snackBar;
                    if (lockedSnackBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("snackBar");
                        throw null;
                    }
                    lockedSnackBar.dismiss();
                    // An open unit is marked unlocked but only played when its download status is
                    // exactly 5; a null or any other status returns with the unit merely marked
                    // unlocked.
                    if (activity.allUnitsUnlocked || (activity.unlockedUnitIds != null && ArraysKt.contains(activity.unlockedUnitIds, unit.get_id()))) {
                        Log.i(activity.tag, "inside onNext");
                        unit.setLocked(Boolean.FALSE);
                        Integer downloadStatus = unit.getDownloadStatus();
                        if (downloadStatus == null || downloadStatus.intValue() != 5) {
                            return;
                        }
                        // For playback the unit becomes currentUnit, its name titles the toolbar
                        // (empty when null), and the activity's autoPlay setting is applied to the
                        // player before playCurrentUnit starts it.
                        activity.currentUnit = unit;
                        PlayerBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Toolbar toolbar = binding.toolbar;
                        String name = unit.getName();
                        if (name == null) {
                            name = "";
                        }
                        toolbar.setTitle(name);
                        LocalPlayer localPlayer = activity.localPlayer;
                        if (localPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("localPlayer");
                            throw null;
                        }
                        localPlayer.setPlayWhenReady(activity.autoPlay);
                        activity.playCurrentUnit();
                        return;
                    }
                    // A locked unit: the log shows whether its id is in unlockedUnitIds, or null
                    // when that array is missing.
                    String[] unlockedUnitIds = activity.unlockedUnitIds;
                    Log.i(activity.tag, "inside onNext Else => " + String.valueOf(unlockedUnitIds == null ? null : Boolean.valueOf(ArraysKt.contains(unlockedUnitIds, unit.get_id()))));
                    String releaseDate = activity.releaseDate;
                    // Both releaseDate and currentTime must be set by now; a null in either throws
                    // NullPointerException.
                    Intrinsics.checkNotNull(releaseDate);
                    Long currentTime = activity.currentTime;
                    Intrinsics.checkNotNull(currentTime);
                    // When isReleaseBefore reports true the unit stays locked with a notice;
                    // otherwise a used early release lets it open by type, and an unused one
                    // brings up the early-release dialog.
                    if (AppUtilsKt.isReleaseBefore(releaseDate, currentTime)) {
                        String lockNotice = activity.getApplicationContext().getString(R.string.unit_lock_notice);
                        Intrinsics.checkNotNullExpressionValue(lockNotice, "applicationContext.getSt….string.unit_lock_notice)");
                        activity.showMessage(lockNotice, false, false, false);
                        return;
                    } else if (activity.earlyReleaseUsed) {
                        switch (unit.getUnitType()) {
                            case "quiz": {
                                activity.openQuiz(unit);
                                return;
                            }
                            case "assignment":
                            case "teamAssignment": {
                                activity.openAssignment(unit);
                                return;
                            }
                            case "post":
                            case "video": {
                                PlayerViewModel viewModel = activity.viewModel;
                                if (viewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                // Unlike the first unlock path, this one passes the activity's
                                // courseId, which must not be null.
                                String unitId = unit.get_id();
                                String courseId = activity.courseId;
                                Intrinsics.checkNotNull(courseId);
                                viewModel.unlockUnit(unitId, courseId);
                                return;
                            }
                            default:
                                return;
                        }
                    } else {
                        activity.showEarlyReleaseDialog();
                        return;
                    }
                } else if (obj instanceof Resource.Loading) {
                    // While the next-unit request is loading the shared snackbar is shown; success
                    // and failure both dismiss it later.
                    Snackbar snackbar = activity.snackBar;
                    if (snackbar != null) {
                        snackbar.show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("snackBar");
                        throw null;
                    }
                } else {
                    BaseTransientBottomBar failureSnackBar = activity.snackBar;
                    if (failureSnackBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("snackBar");
                        throw null;
                    }
                    failureSnackBar.dismiss();
                    // Any state that is neither success nor loading is treated as locked and shows
                    // the lock notice.
                    String lockNotice = activity.getApplicationContext().getString(R.string.unit_lock_notice);
                    Intrinsics.checkNotNullExpressionValue(lockNotice, "applicationContext.getSt….string.unit_lock_notice)");
                    activity.showMessage(lockNotice, false, false, false);
                    return;
                }
            }
            default: {
                PlayerActivity activity = this.activity;
                int i = PlayerActivity.INIT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (obj instanceof Resource.Success) {
                    BaseTransientBottomBar successSnackBar = activity.snackBar;
                    if (successSnackBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("snackBar");
                        throw null;
                    }
                    successSnackBar.dismiss();
                    return;
                } else if (obj instanceof Resource.Loading) {
                    // Loading neither shows nor dismisses the snackbar in this mode, unlike mode
                    // 5.
                    return;
                } else {
                    BaseTransientBottomBar failureSnackBar = activity.snackBar;
                    if (failureSnackBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("snackBar");
                        throw null;
                    }
                    failureSnackBar.dismiss();
                    return;
                }
            }
        }
    }
}
