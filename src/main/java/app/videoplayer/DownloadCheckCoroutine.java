package app.videoplayer;

import java.util.List;

import app.util2.AppUtilsKt;
import continuations.Continuation;
import core.Unit2;
import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;
import functions.Function2;
import helpers.CoroutineHelpers;
import internal.BooleanRef;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import runtime.Intrinsics;

/**
 * Checks whether any unit can still be downloaded. Results go back to the caller through the
 * shared BooleanRef flags: $foundDownloadable and $finished.
 */
@DebugMetadata(c = "learn.programming.courses.ui.videoplayer.PhitronPlayerActivity$onCreate$3$1", f = "PhitronPlayerActivity.kt", l = {}, m = "invokeSuspend")
public final class DownloadCheckCoroutine extends ContinuationImpl implements Function2 {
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
        // Each call builds a fresh instance. The captured references are shared, but the coroutine
        // state is not.
        return new DownloadCheckCoroutine(this.this$0, this.$units, this.$foundDownloadable, this.$finished, (Continuation) completion).invokeSuspend(Unit2.INSTANCE);
    }

    @Override
    public final Continuation<Unit2> create(Object value, Continuation<?> $completion) {
        return (Continuation<Unit2>) (Continuation) new DownloadCheckCoroutine(this.this$0, this.$units, this.$foundDownloadable, this.$finished, (Continuation) $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the resumed result carries a failure, before any work starts.
        CoroutineHelpers.throwOnFailure($result);
        boolean cond = AppUtilsKt.isNetworkAvailable(this.this$0.getApplicationContext());
        if (cond) {
            // Look for an unlocked video that has not been downloaded yet
            for (Unit unit : this.$units) {
                // Only units with isLocked exactly false (null does not count) and unit type
                // "video" qualify.
                if (!Intrinsics.areEqual(unit.isLocked(), Boolean.FALSE) || !Intrinsics.areEqual(unit.getUnitType(), "video")) {
                    continue;
                }
                Integer downloadStatus = unit.getDownloadStatus();
                // A status of -1 or no status at all counts as not yet downloaded. The first match
                // stops the search.
                if (downloadStatus != null && downloadStatus.intValue() == -1 || unit.getDownloadStatus() == null) {
                    this.$foundDownloadable.element = true;
                    break;
                }
            }
            if (!this.$foundDownloadable.element) {
                PhitronPlayerActivity.showMessage$default(this.this$0, "No downloadable video", false, false, false, 14);
                // $finished is set only when there is no candidate. Finding one, or being offline,
                // leaves it false.
                this.$finished.element = true;
                return Unit2.INSTANCE;
            }
        } else {
            // When offline, only the notice is shown and neither flag changes.
            PhitronPlayerActivity activity = this.this$0;
            String string = activity.getApplicationContext().getString(R.string.all_video_download_internet_notice);
            Intrinsics.checkNotNullExpressionValue(string, "applicationContext.getSt…download_internet_notice)");
            PhitronPlayerActivity.showMessage$default(activity, string, false, false, false, 14);
        }
        return Unit2.INSTANCE;
    }
}
