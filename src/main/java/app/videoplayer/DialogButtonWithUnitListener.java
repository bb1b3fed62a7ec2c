/*
 * Click handler for a dialog button that can reload and open a unit. It is shared by the two
 * player activities through kind, which the constructor chosen sets. Each click dismisses the
 * dialog and then checks reload and openUnit independently, so one click can do both. For the
 * Phitron player both actions are coroutines on its lifecycle scope. For the plain player, reload
 * is a coroutine and openUnit acts on the current unit according to its type.
 */
package app.videoplayer;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import learn.programming.courses.ui.videoplayer.PlayerActivity;

public final class DialogButtonWithUnitListener implements View.OnClickListener {
   public final int kind;
   public final Dialog dialog;
   public final boolean reload;
   /**
    * Object so one field holds either activity type; kind decides the cast in onClick.
    */
   public final Object activity;
   public final boolean openUnit;

   public DialogButtonWithUnitListener(Dialog dialog, boolean reload, PhitronPlayerActivity activity, boolean openUnit) {
      this.kind = 0;
      this.dialog = dialog;
      this.reload = reload;
      this.activity = activity;
      this.openUnit = openUnit;
   }

   public DialogButtonWithUnitListener(Dialog dialog, boolean reload, PlayerActivity activity, boolean openUnit) {
      this.kind = 1;
      this.dialog = dialog;
      this.reload = reload;
      this.activity = activity;
      this.openUnit = openUnit;
   }

   @Override
   public final void onClick(View v) {
      switch(this.kind) {
      case 0: {
         Dialog dialog = this.dialog;
         boolean reload = this.reload;
         PhitronPlayerActivity activity = (PhitronPlayerActivity) this.activity;
         boolean openUnit = this.openUnit;
         int requestCode = PhitronPlayerActivity.REQUEST_CODE;
         dialog.dismiss();
         if (reload) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, UnitNoticeCoroutineKt.UnitNoticeCoroutine(activity));
         }

         // This is a separate launch from the reload coroutine, so neither coroutine waits for the
         // other in the shared scope.
         if (openUnit) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, UnitNoticeDialogCoroutineKt.UnitNoticeDialogCoroutine(activity));
         }
         break;
      }
      default: {
         Dialog dialog = this.dialog;
         boolean reload = this.reload;
         PlayerActivity activity = (PlayerActivity) this.activity;
         boolean openUnit = this.openUnit;
         int requestCode = PlayerActivity.REQUEST_CODE;
         dialog.dismiss();
         if (reload) {
            // Only the launched coroutine differs from the Phitron branch; the dismiss-then-reload
            // order is the same.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, UnitNoticeDelayCoroutineKt.UnitNoticeDelayCoroutine(activity));
         }

         if (openUnit) {
            Unit currentUnit = activity.currentUnit;
            // currentUnit must be non-null whenever openUnit is true; otherwise this throws before
            // any unit type is examined.
            Intrinsics.checkNotNull(currentUnit);
            // Open the current unit according to its type; other types are ignored.
            switch(currentUnit.getUnitType()) {
            // Both assignment types go to the same handler.
            case "assignment":
            case "teamAssignment": {
               Unit unit = activity.currentUnit;
               Intrinsics.checkNotNull(unit);
               activity.openAssignment(unit);
               break;
            }
            case "post":
            case "video": {
               // Post and video units are not opened here. Instead, the view model is asked to
               // unlock the unit by its id within courseId.
               PlayerViewModel viewModel = activity.viewModel;
               if (viewModel == null) {
                  // viewModel is a late-initialised property. Reaching this line before it is
                  // assigned throws instead of using null.
                  Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                  throw null;
               }

               Unit unit = activity.currentUnit;
               Intrinsics.checkNotNull(unit);
               String unitId = unit.get_id();
               String courseId = activity.courseId;
               // courseId must also be non-null here, or the unlock call is never reached.
               Intrinsics.checkNotNull(courseId);
               viewModel.unlockUnit(unitId, courseId);
               break;
            }
            case "quiz": {
               Unit unit = activity.currentUnit;
               Intrinsics.checkNotNull(unit);
               activity.openQuiz(unit);
               break;
            }
            }
         }
      }
      }
   }
}
