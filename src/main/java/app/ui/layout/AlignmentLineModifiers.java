/*
 * Wraps a modifier with an AlignmentLineModifier built from the given alignment line and before
 * and after offsets, with mask bits choosing which offsets become NaN, meaning unset.
 */
package app.ui.layout;

import androidx.compose.ui.platform.d1_2;
import androidx.compose.ui.platform.e1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import modifier.Modifier;
import kotlin.jvm.internal.Intrinsics;
import ui.compose.IntCombinerHolder;

public final class AlignmentLineModifiers {
    public static Modifier withAlignmentLine(Modifier modifier, IntCombinerHolder alignmentLine, float before, float after, int mask) {
        // Mask value 2 unsets before and value 4 unsets after, so mask 6 leaves both as NaN.
        float resolvedBefore = (mask & 2) != 0 ? Float.NaN : before;
        float resolvedAfter = (mask & 4) != 0 ? Float.NaN : after;
        Intrinsics.checkNotNullParameter(alignmentLine, "alignmentLine");
        Function1<e1_2, Unit> noInspectorInfo = d1_2.a_5;
        Function1<e1_2, Unit> inspectorInfo = d1_2.a_5;
        return modifier.then(new AlignmentLineModifier(alignmentLine, resolvedBefore, resolvedAfter, inspectorInfo, null));
    }
}
