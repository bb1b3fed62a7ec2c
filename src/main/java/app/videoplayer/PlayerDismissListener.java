/*
 * Dismiss listener shared by the two player activities. The constructor chosen sets kind, and kind
 * sets the cast applied to the stored activity. On dismiss it looks up the activity's
 * countdownTimer at that moment and cancels it. When no timer is set, dismissal does nothing.
 */
package app.videoplayer;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import learn.programming.courses.ui.videoplayer.PlayerActivity;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
   public final int kind;
   public final Object activity;

   public PlayerDismissListener(PhitronPlayerActivity activity) {
      this.kind = 0;
      this.activity = activity;
   }

   public PlayerDismissListener(PlayerActivity activity) {
      this.kind = 1;
      this.activity = activity;
   }

   // Stops the activity's countdown when the dialog goes away.
   @Override
   public final void onDismiss(DialogInterface dialog) {
      switch(this.kind) {
      case 0: {
         PhitronPlayerActivity activity = (PhitronPlayerActivity) this.activity;
         int requestCode = PhitronPlayerActivity.REQUEST_CODE;
         // The timer is read at dismiss time, not at construction, so a timer created after this
         // listener was built is still the one cancelled.
         CountDownTimer timer = activity.countdownTimer;
         if (timer != null) {
            timer.cancel();
         }
         break;
      }
      default: {
         PlayerActivity activity = (PlayerActivity) this.activity;
         int requestCode = PlayerActivity.REQUEST_CODE;
         CountDownTimer timer = activity.countdownTimer;
         if (timer != null) {
            timer.cancel();
         }
      }
      }
   }
}
