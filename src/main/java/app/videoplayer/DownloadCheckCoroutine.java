/*
 * Coroutine body that checks whether the activity's unit list holds a video that can still be
 * downloaded. It returns no value and instead writes into two BooleanRef cells owned by the code
 * that launched it. $foundDownloadable is set when a candidate is found. $finished is set when no
 * candidate exists and a message has been shown. With no network it only shows a notice from
 * resources and sets neither flag.
 */
package app.videoplayer;

import java.util.List;

import app.util2.AppUtilsKt;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.BooleanRef;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "learn.programming.courses.ui.videoplayer.PhitronPlayerActivity$onCreate$3$1", f = "PhitronPlayerActivity.kt", l = {}, m = "invokeSuspend")
public final class DownloadCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Reference cells shared with the launching code; writing into them is how this coroutine
    // reports its outcome.
    public final BooleanRef $finished;
    public final BooleanRef $foundDownloadable;
    public final List<Unit> $units;
    public final PhitronPlayerActivity this$0;

    public DownloadCheckCoroutine(PhitronPlayerActivity $receiver, List<Unit> $units, BooleanRef $foundDownloadable, BooleanRef $finished, Continuation<? super DownloadCheckCoroutine> $completion) {
        super(2, (Continuation) $completion);
        this.this$0 = $receiver;
        this.$units = $units;
        this.$foundDownloadable = $foundDownloadable;
        this.$finished = $finished;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Builds a new instance bound to the given continuation and runs its body at once; the
        // scope argument is not used.
        return new DownloadCheckCoroutine(this.this$0, this.$units, this.$foundDownloadable, this.$finished, (Continuation) completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> $completion) {
        // Gives the coroutine machinery a new instance carrying the same captured activity, list
        // and flags.
        return (Continuation<kotlin.Unit>) (Continuation) new DownloadCheckCoroutine(this.this$0, this.$units, this.$foundDownloadable, this.$finished, (Continuation) $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure($result);
        boolean cond = AppUtilsKt.isNetworkAvailable(this.this$0.getApplicationContext());
        if (cond) {
            // Look for an unlocked video that has not been downloaded yet
            for (Unit unit : this.$units) {
                // A unit is skipped unless isLocked is exactly FALSE, so a null lock state is
                // skipped as well, and unless its type equals "video".
                if (!Intrinsics.areEqual(unit.isLocked(), Boolean.FALSE) || !Intrinsics.areEqual(unit.getUnitType(), "video")) {
                    continue;
                }
                Integer downloadStatus = unit.getDownloadStatus();
                // A download status of -1 or null counts as not downloaded. The first unit that
                // matches sets the flag and stops the scan, so later units are never checked.
                if (downloadStatus != null && downloadStatus.intValue() == -1 || unit.getDownloadStatus() == null) {
                    this.$foundDownloadable.element = true;
                    break;
                }
            }
            // Without a candidate, the message is shown and $finished is set. With a candidate,
            // the body returns and $finished stays false.
            if (!this.$foundDownloadable.element) {
                this.this$0.showMessage("No downloadable video");
                this.$finished.element = true;
                return kotlin.Unit.INSTANCE;
            }
        } else {
            PhitronPlayerActivity activity = this.this$0;
            // Offline, the notice text is read from string resources and neither flag changes.
            String string = activity.getApplicationContext().getString(R.string.all_video_download_internet_notice);
            Intrinsics.checkNotNullExpressionValue(string, "applicationContext.getSt…download_internet_notice)");
            activity.showMessage(string);
        }
        return kotlin.Unit.INSTANCE;
    }
}
