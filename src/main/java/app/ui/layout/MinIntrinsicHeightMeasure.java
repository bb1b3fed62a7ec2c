/*
 * Two-argument function that asks a measurable for its min intrinsic height at the given width and
 * returns it boxed.
 */
package app.ui.layout;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.layout.IntrinsicMeasurable;

public final class MinIntrinsicHeightMeasure extends Lambda implements Function2 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final MinIntrinsicHeightMeasure INSTANCE = new MinIntrinsicHeightMeasure();

    public MinIntrinsicHeightMeasure() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object size) {
        IntrinsicMeasurable $this$intrinsicSize = (IntrinsicMeasurable) receiver;
        // The size arrives boxed, and any Number is cut to an int by intValue.
        int constraint = ((Number) size).intValue();
        Intrinsics.checkNotNullParameter($this$intrinsicSize, "$this$intrinsicSize");
        return Integer.valueOf($this$intrinsicSize.minIntrinsicHeight(constraint));
    }
}
