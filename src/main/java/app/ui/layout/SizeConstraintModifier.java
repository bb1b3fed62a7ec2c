/*
 * Layout modifier that bounds a child's size by optional min and max width and height in Dp, where
 * NaN means unset. toConstraints turns these bounds into pixel constraints for the current
 * density. measure merges them with the incoming constraints, measures the child once and places
 * it at the origin. The four intrinsic methods answer from the same converted bounds. enforceExact
 * chooses how measure merges the two sets of constraints.
 */
package app.ui.layout;

import androidx.compose.ui.platform.f1_2;
import androidx.compose.ui.platform.p1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import modifier.Modifier;
import ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import ui.compose.IntrinsicMeasurable;
import ui.compose.IntrinsicMeasureScope;
import ui.compose.LayoutModifier;
import ui.compose.MeasureResult;
import ui.compose.MeasureScope;
import ui.compose.Measurable;
import ui.compose.Placeable;
import unit.Constraints;
import unit.Density;
import unit.Dp;

public final class SizeConstraintModifier extends f1_2 implements LayoutModifier {
    /**
     * When true, measure clamps all four own bounds into the incoming ones; when false, only unset
     * bounds are filled from the incoming constraints.
     */
    public final boolean enforceExact;
    /**
     * The four Dp bounds use NaN for a bound that was not given.
     */
    public final float maxHeight;
    public final float maxWidth;
    public final float minHeight;
    public final float minWidth;

    public SizeConstraintModifier(float minWidth, float minHeight, float maxWidth, float maxHeight, boolean enforceExact, Function1 inspectorInfo, DefaultConstructorMarker marker) {
        super(inspectorInfo);
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.enforceExact = enforceExact;
    }

    /**
     * Mask values 1, 2, 4 and 8 unset minWidth, minHeight, maxWidth and maxHeight. For example,
     * mask 12 keeps only the two minimums.
     */
    public SizeConstraintModifier(float minWidth, float minHeight, float maxWidth, float maxHeight, boolean enforceExact, Function1 inspectorInfo, int mask) {
        this((mask & 1) != 0 ? Float.NaN : minWidth, (mask & 2) != 0 ? Float.NaN : minHeight, (mask & 4) != 0 ? Float.NaN : maxWidth, (mask & 8) != 0 ? Float.NaN : maxHeight, enforceExact, inspectorInfo, null);
    }

    @Override
    public MeasureResult measure(MeasureScope $this$measure, Measurable measurable, long constraints) {
        Intrinsics.checkNotNullParameter($this$measure, "$receiver");
        Intrinsics.checkNotNullParameter(measurable, "measurable");
        long wrappedConstraints = toConstraints($this$measure);
        // With enforceExact, each own pixel bound is coerced into the incoming range for its axis,
        // so own width 50..80 against incoming 100..200 becomes 100..100. Without it, set bounds
        // stay as converted. An unset min becomes the smaller of the incoming min and the own max,
        // and an unset max becomes the larger of the incoming max and the own min. For example,
        // incoming 100..200 with only maxWidth 80 px gives width 80..80.
        long resolvedConstraints = this.enforceExact ? p1_2.a(RangesKt.coerceIn(Constraints.minWidth(wrappedConstraints), Constraints.minWidth(constraints), Constraints.maxWidth(constraints)), RangesKt.coerceIn(Constraints.maxWidth(wrappedConstraints), Constraints.minWidth(constraints), Constraints.maxWidth(constraints)), RangesKt.coerceIn(Constraints.minHeight(wrappedConstraints), Constraints.minHeight(constraints), Constraints.maxHeight(constraints)), RangesKt.coerceIn(Constraints.maxHeight(wrappedConstraints), Constraints.minHeight(constraints), Constraints.maxHeight(constraints))) : p1_2.a(!Dp.floatEquals(this.minWidth, Float.NaN) ? Constraints.minWidth(wrappedConstraints) : Math.min(Constraints.minWidth(constraints), Constraints.maxWidth(wrappedConstraints)), !Dp.floatEquals(this.maxWidth, Float.NaN) ? Constraints.maxWidth(wrappedConstraints) : Math.max(Constraints.maxWidth(constraints), Constraints.minWidth(wrappedConstraints)), !Dp.floatEquals(this.minHeight, Float.NaN) ? Constraints.minHeight(wrappedConstraints) : Math.min(Constraints.minHeight(constraints), Constraints.maxHeight(wrappedConstraints)), !Dp.floatEquals(this.maxHeight, Float.NaN) ? Constraints.maxHeight(wrappedConstraints) : Math.max(Constraints.maxHeight(constraints), Constraints.minHeight(wrappedConstraints)));
        Placeable placeable = measurable.measure(resolvedConstraints);
        // The layout takes the child's measured width and height exactly and places it at (0, 0)
        // through PlaceAtOrigin.
        return MeasureScope.DefaultImpls.layout$default($this$measure, placeable.width, placeable.height, null, new PlaceAtOrigin(placeable), 4, null);
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicMeasureScope $this$maxIntrinsicHeight, IntrinsicMeasurable measurable, int width) {
        Intrinsics.checkNotNullParameter($this$maxIntrinsicHeight, "<this>");
        Intrinsics.checkNotNullParameter(measurable, "measurable");
        long wrappedConstraints = toConstraints($this$maxIntrinsicHeight);
        // When the own constraints have a fixed height, that height is the answer and the child is
        // not queried. Otherwise the child's max intrinsic height at this width is passed to
        // p1_2.k together with the own constraints.
        return Constraints.hasFixedHeight(wrappedConstraints) ? Constraints.maxHeight(wrappedConstraints) : p1_2.k(wrappedConstraints, measurable.maxIntrinsicHeight(width));
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicMeasureScope $this$maxIntrinsicWidth, IntrinsicMeasurable measurable, int height) {
        Intrinsics.checkNotNullParameter($this$maxIntrinsicWidth, "<this>");
        Intrinsics.checkNotNullParameter(measurable, "measurable");
        long wrappedConstraints = toConstraints($this$maxIntrinsicWidth);
        // Same scheme as maxIntrinsicHeight, on the width axis: a fixed own width wins, and
        // otherwise the child's max intrinsic width goes to p1_2.l.
        return Constraints.hasFixedWidth(wrappedConstraints) ? Constraints.maxWidth(wrappedConstraints) : p1_2.l(wrappedConstraints, measurable.maxIntrinsicWidth(height));
    }

    @Override
    public int minIntrinsicHeight(IntrinsicMeasureScope $this$minIntrinsicHeight, IntrinsicMeasurable measurable, int width) {
        Intrinsics.checkNotNullParameter($this$minIntrinsicHeight, "<this>");
        Intrinsics.checkNotNullParameter(measurable, "measurable");
        long wrappedConstraints = toConstraints($this$minIntrinsicHeight);
        // A fixed own height wins; otherwise the child's min intrinsic height goes to p1_2.k.
        return Constraints.hasFixedHeight(wrappedConstraints) ? Constraints.maxHeight(wrappedConstraints) : p1_2.k(wrappedConstraints, measurable.minIntrinsicHeight(width));
    }

    @Override
    public int minIntrinsicWidth(IntrinsicMeasureScope $this$minIntrinsicWidth, IntrinsicMeasurable measurable, int height) {
        Intrinsics.checkNotNullParameter($this$minIntrinsicWidth, "<this>");
        Intrinsics.checkNotNullParameter(measurable, "measurable");
        long wrappedConstraints = toConstraints($this$minIntrinsicWidth);
        // A fixed own width wins; otherwise the child's min intrinsic width goes to p1_2.l.
        return Constraints.hasFixedWidth(wrappedConstraints) ? Constraints.maxWidth(wrappedConstraints) : p1_2.l(wrappedConstraints, measurable.minIntrinsicWidth(height));
    }

    /**
     * These Modifier.Element members all delegate to the LayoutModifier defaults.
     */
    @Override
    public <R> R foldIn(R initial, Function2<? super R, ? super Modifier.Element, ? extends R> operation) {
        return LayoutModifier.DefaultImpls.foldIn(this, initial, operation);
    }

    @Override
    public <R> R foldOut(R initial, Function2<? super Modifier.Element, ? super R, ? extends R> operation) {
        return LayoutModifier.DefaultImpls.foldOut(this, initial, operation);
    }

    @Override
    public boolean all(Function1<? super Modifier.Element, Boolean> predicate) {
        return LayoutModifier.DefaultImpls.all(this, predicate);
    }

    @Override
    public Modifier then(Modifier other) {
        return LayoutModifier.DefaultImpls.then(this, other);
    }

    public boolean equals(Object other) {
        if (!(other instanceof SizeConstraintModifier)) {
            return false;
        }
        // Bounds are compared with Dp.floatEquals, and an object of any other type is never equal.
        return Dp.floatEquals(this.minWidth, ((SizeConstraintModifier) other).minWidth) && Dp.floatEquals(this.minHeight, ((SizeConstraintModifier) other).minHeight) && Dp.floatEquals(this.maxWidth, ((SizeConstraintModifier) other).maxWidth) && Dp.floatEquals(this.maxHeight, ((SizeConstraintModifier) other).maxHeight) && this.enforceExact == ((SizeConstraintModifier) other).enforceExact;
    }

    public int hashCode() {
        // Mixes the bit patterns of the four bounds with the factor 31. enforceExact is left out,
        // so two instances that differ only in it share a hash.
        return ((((((Float.floatToIntBits(this.minWidth) * 31) + Float.floatToIntBits(this.minHeight)) * 31) + Float.floatToIntBits(this.maxWidth)) * 31) + Float.floatToIntBits(this.maxHeight)) * 31;
    }

    // Turns the Dp bounds into pixel constraints; unset (NaN) bounds stay open
    public final long toConstraints(Density $this$toConstraints) {
        int maxWidth;
        // A set max is first raised to at least 0 Dp and then rounded to pixels, so -4 Dp becomes
        // 0 px.
        if (!Dp.floatEquals(this.maxWidth, Float.NaN)) {
            Dp value = new Dp(this.maxWidth);
            Dp zero = new Dp(0);
            maxWidth = $this$toConstraints.roundToPx((value.compareTo(zero) < 0 ? zero : value).value);
        } else {
            // Integer.MAX_VALUE marks a max with no limit.
            maxWidth = Integer.MAX_VALUE;
        }
        int maxHeight;
        if (!Dp.floatEquals(this.maxHeight, Float.NaN)) {
            Dp value = new Dp(this.maxHeight);
            Dp zero = new Dp(0);
            maxHeight = $this$toConstraints.roundToPx((value.compareTo(zero) < 0 ? zero : value).value);
        } else {
            maxHeight = Integer.MAX_VALUE;
        }
        int coercedMinWidth;
        if (!Dp.floatEquals(this.minWidth, Float.NaN)) {
            // The min gets no zero floor before rounding. It is then capped at the max and raised
            // to 0, so a min of 300 px against a max of 200 px becomes 200.
            coercedMinWidth = $this$toConstraints.roundToPx(this.minWidth);
            if (coercedMinWidth > maxWidth) {
                coercedMinWidth = maxWidth;
            }
            if (coercedMinWidth < 0) {
                coercedMinWidth = 0;
            }
            // After the cap, the min can equal Integer.MAX_VALUE only when the max does, and it is
            // then reset to 0 so the min stays finite.
            if (coercedMinWidth == Integer.MAX_VALUE) {
                coercedMinWidth = 0;
            }
        } else {
            coercedMinWidth = 0;
        }
        // The height takes the same steps as the width, keeping 0 unless the clamped value is
        // finite.
        int coercedMinHeight = 0;
        if (!Dp.floatEquals(this.minHeight, Float.NaN)) {
            int minHeightPx = $this$toConstraints.roundToPx(this.minHeight);
            if (minHeightPx > maxHeight) {
                minHeightPx = maxHeight;
            }
            if (minHeightPx < 0) {
                minHeightPx = 0;
            }
            if (minHeightPx != Integer.MAX_VALUE) {
                coercedMinHeight = minHeightPx;
            }
        }
        return p1_2.a(coercedMinWidth, maxWidth, coercedMinHeight, maxHeight);
    }

    /**
     * Placement callback that puts its captured placeable at (0, 0). measure creates a new one on
     * each pass.
     */
    public static final class PlaceAtOrigin extends Lambda implements Function1 {
        public final Placeable placeable;

        public PlaceAtOrigin(Placeable placeable) {
            super(1);
            this.placeable = placeable;
        }

        @Override
        public Object invoke(Object p1) {
            Placeable.PlacementScope $this$layout = (Placeable.PlacementScope) p1;
            Intrinsics.checkNotNullParameter($this$layout, "$this$layout");
            Placeable.PlacementScope.place$default($this$layout, this.placeable, 0, 0, 0.0f, 4, null);
            return Unit.INSTANCE;
        }
    }
}
