/*
 * Runs once when launched as a coroutine body: it checks for a network connection, then scans the
 * given units for a video and either shows the caller's confirmation dialog or posts a message
 * through the activity. The BooleanRef videoFlag belongs to the caller and is only ever set to
 * true here, so a true left by one run stays set for any later run that shares the same ref.
 * create and invoke each build a fresh instance from the same four captured values, so
 * invokeSuspend always works on those captures.
 */
package app.videoplayer;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import app.util2.AppUtilsKt;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.videoplayer.PlayerActivity;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "learn.programming.courses.ui.videoplayer.PlayerActivity$onCreate$3$1", f = "PlayerActivity.kt", l = {}, m = "invokeSuspend")
public final class CheckVideoDownloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerActivity activity;
    public final List<Unit> units;
    // Shared mutable flag owned by the caller; this class writes it and reads it back straight
    // after the scan, and never clears it.
    public final BooleanRef videoFlag;
    public final AlertDialog alert;

    public CheckVideoDownloadCoroutine(PlayerActivity activity, List<Unit> units, BooleanRef videoFlag, AlertDialog alert, Continuation<? super CheckVideoDownloadCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.units = units;
        this.videoFlag = videoFlag;
        this.alert = alert;
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<kotlin.Unit>) (Continuation) new CheckVideoDownloadCoroutine(this.activity, this.units, this.videoFlag, this.alert, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CheckVideoDownloadCoroutine coroutine = new CheckVideoDownloadCoroutine(this.activity, this.units, this.videoFlag, this.alert, (Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // invoke runs the body synchronously on the new instance, ignores its return value and
        // always hands back kotlin.Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure result, before any UI work happens.
        ResultKt.throwOnFailure(result);
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        PlayerActivity playerActivity;
        String message;
        if (AppUtilsKt.isNetworkAvailable(applicationContext)) {
            // The scan stops at the first unit whose type equals "video"; an empty list leaves the
            // flag as it was.
            for (Unit unit : this.units) {
                if (Intrinsics.areEqual(unit.getUnitType(), "video")) {
                    this.videoFlag.element = true;
                    break;
                }
            }
            if (this.videoFlag.element) {
                this.alert.show();
            } else {
                playerActivity = this.activity;
                // A fixed Bengali message is shown when the module has units but none of them is a
                // video.
                message = "এই মডিউলে কোন ভিডিও নেই";
                playerActivity.showMessage(message, false, false, false);
            }
        } else {
            playerActivity = this.activity;
            message = playerActivity.getApplicationContext().getString(R.string.all_video_download_internet_notice);
            Intrinsics.checkNotNullExpressionValue(message, "applicationContext.getSt…download_internet_notice)");
            playerActivity.showMessage(message, false, false, false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
