package app.videoplayer;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts LifecycleBasedContinuation in the activity's lifecycle scope, then applies the same
 * check-and-reset as UnitMatchReset.
 */
public final class UnitMatchResetWithDownload extends Lambda implements Function0 {
    public final PhitronPlayerActivity $activity;
    public final Boolean $locked;
    public final String $unitId;

    public UnitMatchResetWithDownload(PhitronPlayerActivity $receiver, String unitId, Boolean locked) {
        super(0);
        this.$locked = locked;
        this.$activity = $receiver;
        this.$unitId = unitId;
    }

    @Override
    public Object invoke() {
        // The launch happens every time, before the check. The reset below does not wait for the
        // launched work to complete.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.$activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleBasedContinuation(this.$activity, null));
        Unit currentUnit = this.$activity.currentUnit;
        // A null lock counts as unlocked. With no current unit, the ids match only if $unitId is
        // null too.
        if (Intrinsics.areEqual(currentUnit != null ? currentUnit.get_id() : null, this.$unitId) && (Intrinsics.areEqual(this.$locked, false) || this.$locked == null)) {
            this.$activity.resetUnit();
        }
        return kotlin.Unit.INSTANCE;
    }
}
