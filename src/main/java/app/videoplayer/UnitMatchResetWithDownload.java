package app.videoplayer;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import core.Unit2;
import functions.Function0;
import helpers.CoroutineHelpers;
import internal.Lambda;
import runtime.Intrinsics;
import ui.compose.LifecycleScopeKt;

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
        CoroutineHelpers.launch(LifecycleScopeKt.getLifecycleScope(this.$activity), null, 0, new LifecycleBasedContinuation(this.$activity, null), 3, null);
        Unit currentUnit = this.$activity.currentUnit;
        // A null lock counts as unlocked. With no current unit, the ids match only if $unitId is
        // null too.
        if (Intrinsics.areEqual(currentUnit != null ? currentUnit.get_id() : null, this.$unitId) && (Intrinsics.areEqual(this.$locked, false) || this.$locked == null)) {
            PhitronPlayerActivity.resetUnit$default(this.$activity, null, 1);
        }
        return Unit2.INSTANCE;
    }
}
