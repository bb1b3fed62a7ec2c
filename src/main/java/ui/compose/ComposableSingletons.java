/*
 * Wraps ComposableSingletonLambda.INSTANCE once, through Compose's composableLambdaInstance with a
 * fixed integer key and false as its flag, and exposes the result as a static Function2 for reuse.
 */
package ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons placeholder = null;

    public static Function2<Composer, Integer, Unit> composableContent =
            (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-985540856,
                                    false,
                                    ComposableSingletonLambda.INSTANCE);
}
