/*
 * Callback that plays the activity's current unit on both paths. When the id and lock test pass,
 * playback is deferred through runWhenReady with a PlayCurrentUnit. Otherwise playUnit is called
 * on the current unit directly.
 */
package app.videoplayer;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class UnitMatchRestartOrPlay extends Lambda implements Function0 {
    public final PhitronPlayerActivity $activity;
    public final Boolean $locked;
    public final String $unitId;

    public UnitMatchRestartOrPlay(PhitronPlayerActivity $receiver, String unitId, Boolean locked) {
        super(0);
        this.$locked = locked;
        this.$activity = $receiver;
        this.$unitId = unitId;
    }

    @Override
    public Object invoke() {
        Unit currentUnit = this.$activity.currentUnit;
        // The test passes when the current unit's id equals unitId and locked is false or null; a
        // null current unit matches only a null unitId.
        if (Intrinsics.areEqual(currentUnit != null ? currentUnit.get_id() : null, this.$unitId) && (Intrinsics.areEqual(this.$locked, false) || this.$locked == null)) {
            PhitronPlayerActivity phitronPlayerActivity = this.$activity;
            // PlayCurrentUnit reads currentUnit only when runWhenReady invokes it, not at this
            // point.
            phitronPlayerActivity.runWhenReady(new PlayCurrentUnit(phitronPlayerActivity));
        } else {
            PhitronPlayerActivity phitronPlayerActivity2 = this.$activity;
            Unit unitToPlay = phitronPlayerActivity2.currentUnit;
            // On this branch, a missing current unit throws NullPointerException.
            Intrinsics.checkNotNull(unitToPlay);
            phitronPlayerActivity2.playUnit(unitToPlay);
        }
        return kotlin.Unit.INSTANCE;
    }
}
