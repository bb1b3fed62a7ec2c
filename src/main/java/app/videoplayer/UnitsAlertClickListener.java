/*
 * Handles clicks on the two options of a PlayerActivity units dialog: mode 0 launches the
 * coroutine built by UnitLockCoroutine over the captured units, and any other mode launches the
 * one built by UnitUnlockCoroutine. Both dismiss the alert right after launching, and both
 * coroutines run in the activity's lifecycle scope, so they are cancelled when the activity is
 * destroyed.
 */
package app.videoplayer;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import learn.programming.courses.ui.videoplayer.PlayerActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class UnitsAlertClickListener implements View.OnClickListener {
    /**
     * 0 picks the UnitLockCoroutine branch; every other value takes the default branch.
     */
    public final int mode;
    public final PlayerActivity activity;
    public final AlertDialog alert;
    /**
     * The raw list is passed unchanged to whichever coroutine factory runs; its contents are not
     * read here.
     */
    public final List units;

    public UnitsAlertClickListener(PlayerActivity activity, AlertDialog alert, List units, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.alert = alert;
        this.units = units;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PlayerActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialog alert = this.alert;
                Intrinsics.checkNotNullParameter(alert, "$alert");
                // These checks throw for a null activity, alert or units list before anything is
                // launched.
                Intrinsics.checkNotNullParameter(units, "$units");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, UnitLockCoroutineKt.UnitLockCoroutine(units, activity));
                alert.dismiss();
                return;
            }
            default: {
                PlayerActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AlertDialog alert = this.alert;
                Intrinsics.checkNotNullParameter(alert, "$alert");
                Intrinsics.checkNotNullParameter(units, "$units");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, UnitUnlockCoroutineKt.UnitUnlockCoroutine(units, activity));
                alert.dismiss();
                return;
            }
        }
    }
}
