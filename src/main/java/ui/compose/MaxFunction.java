/*
 * Adapts Math.max on ints to Kotlin's untyped Function2: invoke casts both arguments to Number,
 * takes intValue of each and returns the larger, boxed; its reference metadata names kotlin.math's
 * max(II)I.
 */
package ui.compose;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.math.MathKt;

public final class MaxFunction extends FunctionReferenceImpl implements Function2 {
    public static final MaxFunction INSTANCE = new MaxFunction();

    public MaxFunction() {
        super(2, MathKt.class, "max", "max(II)I", 1);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object first, Object second) {
        return Math.max(((Number) first).intValue(), ((Number) second).intValue());
    }
}
