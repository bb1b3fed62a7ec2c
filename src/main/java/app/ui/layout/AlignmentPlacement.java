/*
 * Places one measured placeable along an axis chosen by the alignment line's type. The constructor
 * captures the measured sizes and offset, and invoke later runs inside a placement scope to place
 * the placeable at the computed x and y.
 */
package app.ui.layout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import ui.compose.HorizontalAlignmentLine;
import ui.compose.IntCombinerHolder;
import ui.compose.Placeable;
import unit.Dp;

public final class AlignmentPlacement extends Lambda implements Function1 {
    public final IntCombinerHolder $alignmentLine;
    public final float $alignmentOffset;
    public final int $finalOffset;
    public final Placeable $placeable;
    public final int $size;
    public final int $totalSize;
    public final int $wrapperSize;

    public AlignmentPlacement(IntCombinerHolder alignmentLine, float alignmentOffset, int size, int wrapperSize, int totalSize, Placeable placeable, int finalOffset) {
        super(1);
        this.$alignmentLine = alignmentLine;
        this.$alignmentOffset = alignmentOffset;
        this.$size = size;
        this.$wrapperSize = wrapperSize;
        this.$totalSize = totalSize;
        this.$placeable = placeable;
        this.$finalOffset = finalOffset;
    }

    @Override
    public Object invoke(Object obj) {
        Placeable.PlacementScope $this$layout = (Placeable.PlacementScope) obj;
        Intrinsics.checkNotNullParameter($this$layout, "$this$layout");
        // A horizontal line keeps x at 0. Otherwise x is $size when the offset is set; a NaN
        // offset gives wrapperSize - totalSize - width, for example 100 - 30 - 40 = 30.
        int x = this.$alignmentLine instanceof HorizontalAlignmentLine ? 0 : !Dp.floatEquals(this.$alignmentOffset, Float.NaN) ? this.$size : (this.$wrapperSize - this.$totalSize) - this.$placeable.width;
        // Follows the same steps as x for horizontal lines, but the NaN case subtracts from
        // $finalOffset instead of $wrapperSize, for example 80 - 30 - 20 = 30.
        int y = !(this.$alignmentLine instanceof HorizontalAlignmentLine) ? 0 : !Dp.floatEquals(this.$alignmentOffset, Float.NaN) ? this.$size : (this.$finalOffset - this.$totalSize) - this.$placeable.height;
        Placeable.PlacementScope.place$default($this$layout, this.$placeable, x, y, 0.0f, 4, null);
        return Unit.INSTANCE;
    }
}
