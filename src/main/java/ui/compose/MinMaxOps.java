/*
 * Holds two horizontal alignment lines whose merge functions take the minimum and the maximum,
 * through the shared MinFunction and MaxFunction singletons.
 */
package ui.compose;

import androidx.compose.ui.layout.HorizontalAlignmentLine;

public final class MinMaxOps {
    public static final HorizontalAlignmentLine minOp= new HorizontalAlignmentLine(MinFunction.INSTANCE);

    public static final HorizontalAlignmentLine maxOp = new HorizontalAlignmentLine(MaxFunction.INSTANCE);
}
