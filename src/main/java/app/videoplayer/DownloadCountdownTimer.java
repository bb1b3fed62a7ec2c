/*
 * Countdown that starts from the milliseconds held in a shared LongRef and ticks once per second.
 * On each tick it writes the remaining time back into that ref and shows it in the TextView as
 * zero-padded hours : minutes : seconds after a fixed text prefix.
 */
package app.videoplayer;

import android.os.CountDownTimer;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.LongRef;
import kotlin.text.StringsKt;

public final class DownloadCountdownTimer extends CountDownTimer {
    public final LongRef $remainingMillis;
    public final TextView $textView;

    public DownloadCountdownTimer(LongRef $remainingMillis, TextView $textView) {
        // The start value is read from the ref only here, so later changes to the ref do not
        // change this countdown. 1000 ms is the tick interval.
        super($remainingMillis.element, 1000L);
        this.$remainingMillis = $remainingMillis;
        this.$textView = $textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The ref always holds the latest remaining time after each tick.
        this.$remainingMillis.element = millisUntilFinished;
        // For example, 3,725,000 ms gives 1 h, 2 min and 5 s, shown as 01 : 02 : 05. Hours do not
        // wrap, so 100 h shows as 100.
        long hours = ((millisUntilFinished / 1000) / 60) / 60;
        long minutes = ((millisUntilFinished / 1000) / 60) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;
        TextView textView = this.$textView;
        String hoursText = StringsKt.padStart(String.valueOf(hours), 2, '0');
        String minutesText = StringsKt.padStart(String.valueOf(minutes), 2, '0');
        String secondsText = StringsKt.padStart(String.valueOf(seconds), 2, '0');
        textView.setText(new StringBuilder("\u098f\u0987 \u09ae\u09a1\u09bf\u0989\u09b2\u099f\u09bf \u098f\u0996\u09a8\u0993 \u09b0\u09bf\u09b2\u09bf\u099c \u09b9\u09df\u09a8\u09bf\n\n ")
                .append(hoursText).append(" : ").append(minutesText).append(" : ").append(secondsText).toString());
    }

    /**
     * The end does nothing, so the text keeps the value from the last tick.
     */
    @Override
    public void onFinish() {
    }
}
