package ui.compose;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one function that combines two ints into an int.
 */
public abstract class IntCombinerHolder {
    // The marker only distinguishes this constructor's signature; it is not used.
    public IntCombinerHolder(@NotNull Function2 function2, DefaultConstructorMarker marker) {
        this.combiner = function2;
    }

    /**
     * For example, the min or max function.
     */
    public final Function2<Integer, Integer, Integer> combiner;
}
