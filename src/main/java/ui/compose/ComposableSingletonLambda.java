package ui.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ComposableSingletonLambda extends Lambda implements Function2<e0.g_2, Integer, Unit> {
    public static final ComposableSingletonLambda INSTANCE = new ComposableSingletonLambda();

    public ComposableSingletonLambda() {
        super(2);
    }

    /**
     * The lambda does nothing except the check below.
     */
    public void invoke(e0.g_2 composer, int changed) {
        // Reads the shared composer hook; the value itself is not used.
        Function3 composerHook = e0.o_2.a_5;
        // & binds tighter than ^, so this tests (changed & 0xb) == 2. For example, changed 2 or 6
        // passes and 3 does not.
        if ((changed & 0xb ^ 2) == 0 && composer.q()) {
            composer.x();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(e0.g_2 c, Integer ch) {
        // A null Integer throws NullPointerException on unboxing.
        invoke(c, ch.intValue());
        return Unit.INSTANCE;
    }
}
