/*
 * Callback that resets the activity's unit only when the current unit's id equals the captured
 * unitId and the captured lock state is false or null; otherwise it does nothing.
 */
package app.videoplayer;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class UnitMatchReset extends Lambda implements Function0 {
    public final PhitronPlayerActivity $activity;
    public final Boolean $locked;
    public final String $unitId;

    public UnitMatchReset(PhitronPlayerActivity $receiver, String unitId, Boolean locked) {
        super(0);
        this.$locked = locked;
        this.$activity = $receiver;
        this.$unitId = unitId;
    }

    @Override
    public Object invoke() {
        Unit currentUnit = this.$activity.currentUnit;
        // A null current unit gives a null id, which matches only a null unitId.
        if (Intrinsics.areEqual(currentUnit != null ? currentUnit.get_id() : null, this.$unitId) && (Intrinsics.areEqual(this.$locked, false) || this.$locked == null)) {
            this.$activity.resetUnit();
        }
        return kotlin.Unit.INSTANCE;
    }
}
