/*
 * Click handler for a dialog button, shared by the two player activities. The constructor chosen
 * fixes kind, and kind fixes the type the stored activity is cast to. Each click dismisses the
 * dialog first. When restart is true, a coroutine is then launched on the activity's lifecycle
 * scope, so it is cancelled when that lifecycle is destroyed. The two activity types launch
 * different coroutines.
 */
package app.videoplayer;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import learn.programming.courses.ui.videoplayer.PlayerActivity;

public final class DialogButtonListener implements View.OnClickListener {
   public final int kind;
   public final Dialog dialog;
   public final boolean restart;
   /**
    * Typed as Object so one field serves both activity types. The kind set by the same constructor
    * keeps the cast in onClick in step with the activity passed in.
    */
   public final Object activity;

   public DialogButtonListener(Dialog dialog, boolean restart, PhitronPlayerActivity activity) {
      this.kind = 0;
      this.dialog = dialog;
      this.restart = restart;
      this.activity = activity;
   }

   public DialogButtonListener(Dialog dialog, boolean restart, PlayerActivity activity) {
      this.kind = 1;
      this.dialog = dialog;
      this.restart = restart;
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      switch(this.kind) {
      case 0: {
         Dialog dialog = this.dialog;
         boolean restart = this.restart;
         PhitronPlayerActivity activity = (PhitronPlayerActivity) this.activity;
         int requestCode = PhitronPlayerActivity.REQUEST_CODE;
         // Dismissal comes before the launch, so the coroutine starts with the dialog already
         // closing.
         dialog.dismiss();
         if (restart) {
            // The empty context and default start mode schedule the coroutine right away on the
            // scope's own dispatcher.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, UnitNoticeButtonCoroutineKt.UnitNoticeButtonCoroutine(activity));
         }
         break;
      }
      default: {
         Dialog dialog = this.dialog;
         boolean restart = this.restart;
         PlayerActivity activity = (PlayerActivity) this.activity;
         int requestCode = PlayerActivity.REQUEST_CODE;
         dialog.dismiss();
         if (restart) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, UnitNoticeFollowUpCoroutineKt.UnitNoticeFollowUpCoroutine(activity));
         }
      }
      }
   }
}
