package app.videoplayer;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down from activity.element in one-second ticks. Each tick writes the remaining time back to element,
 * so a later timer can resume from there.
 */
public final class PlayerCountdownTimer extends CountDownTimer {
   public final kotlin.jvm.internal.Ref.LongRef activity;
   public final TextView timerView;

   @Override
   public void onFinish() {
   }

   // Stores the remaining time and shows it as hh : mm : ss.
   @Override
   public void onTick(long millisUntilFinished) {
      this.activity.element = millisUntilFinished;
      // Example: 3,725,000 ms is 1 h, 2 min and 5 s, shown as 01 : 02 : 05.
      long hours = millisUntilFinished / 1000 / 60 / 60;
      long minutes = millisUntilFinished / 1000 / 60 % 60;
      long seconds = millisUntilFinished / 1000 % 60;
      this.timerView.setText(new StringBuilder("\u098f\u0987 \u09ae\u09a1\u09bf\u0989\u09b2\u099f\u09bf \u098f\u0996\u09a8\u0993 \u09b0\u09bf\u09b2\u09bf\u099c \u09b9\u09df\u09a8\u09bf\n\n ").append(kotlin.text.StringsKt.padStart(String.valueOf(hours), 2, '0')).append(" : ").append(kotlin.text.StringsKt.padStart(String.valueOf(minutes), 2, '0')).append(" : ").append(kotlin.text.StringsKt.padStart(String.valueOf(seconds), 2, '0')).toString());
   }

   public PlayerCountdownTimer(kotlin.jvm.internal.Ref.LongRef activity, TextView timerView) {
      // element is read only once, here. Changing it afterwards does not change this timer's length.
      super(activity.element, (long)1000);
      this.activity = activity;
      this.timerView = timerView;
   }
}
