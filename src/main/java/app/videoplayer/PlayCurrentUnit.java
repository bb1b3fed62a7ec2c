/*
 * No-argument callback that plays the activity's current unit again through playUnit, reading
 * currentUnit when it runs rather than when it is created.
 */
package app.videoplayer;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class PlayCurrentUnit extends Lambda implements Function0 {
    public final PhitronPlayerActivity $activity;

    public PlayCurrentUnit(PhitronPlayerActivity $receiver) {
        super(0);
        this.$activity = $receiver;
    }

    @Override
    public Object invoke() {
        PhitronPlayerActivity phitronPlayerActivity = this.$activity;
        Unit currentUnit = phitronPlayerActivity.currentUnit;
        // Throws NullPointerException if no current unit is set when the callback runs.
        Intrinsics.checkNotNull(currentUnit);
        phitronPlayerActivity.playUnit(currentUnit);
        return kotlin.Unit.INSTANCE;
    }
}
