package ui.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    /**
     * Always null.
     */
    public static final ComposableSingletons placeholder = null;

    /**
     * Built once as a static. The key and flag are passed through as given.
     */
    public static Function2<e0.g_2, Integer, Unit> composableContent =
            (Function2<e0.g_2, Integer, Unit>) (Function2) aa.a_2.n(-985540856,
                                    false,
                                    ComposableSingletonLambda.INSTANCE);
}
