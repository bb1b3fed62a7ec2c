/*
 * Adapts Math.min on ints to Kotlin's untyped Function2: invoke casts both arguments to Number,
 * takes intValue of each and returns the smaller, boxed; its reference metadata names
 * kotlin.math's min(II)I.
 */
package ui.compose;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.math.MathKt;

public final class MinFunction extends FunctionReferenceImpl implements Function2 {
    public static final MinFunction INSTANCE = new MinFunction();

    public MinFunction() {
        super(2, MathKt.class, "min", "min(II)I", 1);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object first, Object second) {
        return Math.min(((Number) first).intValue(), ((Number) second).intValue());
    }
}
