/*
 * Number helpers: roundTo rounds a double to a given count of decimals, and formatDuration writes
 * milliseconds as minutes and seconds, with hours in front only when there is at least one.
 */
package app.videoplayer;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.jvm.internal.Intrinsics;

public final class TimeFormatter {
    public static final double roundTo(double $this$roundTo, int decimals) {
        // A negative count of decimals throws IllegalArgumentException.
        if (!(decimals >= 0)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
        // that, rounds to 2.67 rather than 2.68.
        BigDecimal bd = new BigDecimal($this$roundTo);
        BigDecimal bd2 = bd.setScale(decimals, RoundingMode.HALF_UP);
        Intrinsics.checkNotNullExpressionValue(bd2, "bd.setScale(places, RoundingMode.HALF_UP)");
        return bd2.doubleValue();
    }

    // Formats milliseconds as [HH:]MM:SS
    public static final String formatDuration(int duration) {
        // For example, 3,725,000 ms gives "01:02:05", 65,000 ms gives "01:05", and anything under
        // a minute gives "00:SS".
        int hours = (duration / 1000) / 3600;
        int minutes = ((duration / 1000) / 60) % 60;
        int second = (duration / 1000) % 60;
        String result = "";
        if (hours > 0) {
            StringBuilder sb = new StringBuilder();
            // Only values below 10 get a leading zero, so 100 hours prints as "100:".
            sb.append(hours < 10 ? "0" : "");
            result = result + sb.append(hours).append(":");
        }
        if (minutes > 0) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(minutes < 10 ? "0" : "");
            result = result + sb2.append(minutes).append(":");
        } else {
            result = result + "00:";
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append(result);
        sb3.append(second < 10 ? "0" : "");
        sb3.append(second);
        return sb3.toString();
    }
}
