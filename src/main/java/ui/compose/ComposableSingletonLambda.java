/*
 * Supplies an empty composable body as a singleton Function2; the boxed invoke unboxes the
 * Integer, runs the int overload and returns Unit.
 */
package ui.compose;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ComposableSingletonLambda extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public static final ComposableSingletonLambda INSTANCE = new ComposableSingletonLambda();

    public ComposableSingletonLambda() {
        super(2);
    }

    public void invoke(Composer composer, int changed) {
        // Java applies & before ^, so this checks (changed & 0xb) == 2: changed 2 may skip, while
        // changed 3 gives 1 and does nothing.
        if ((changed & 0xb ^ 2) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer c, Integer ch) {
        invoke(c, ch.intValue());
        return Unit.INSTANCE;
    }
}
