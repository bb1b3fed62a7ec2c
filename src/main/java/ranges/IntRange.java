/*
 * Represents an inclusive int range as a progression with step 1, and exposes its bounds boxed for
 * range bounds. Equality and hashing treat all empty ranges as one value.
 */
package ranges;

public final class IntRange extends IntProgression implements RangeBounds<Integer> {

    public static final IntRange EMPTY_PLACEHOLDER = null;

    /**
     * Here 1 > 0, so this range is empty and equal to any other empty range.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Bounds are compared only when at least one side is non-empty. Two empty ranges, such
            // as 3..1 and 1..0, are always equal.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                int ownStart = this.start;
                IntProgression otherRange = (IntRange) other;
                if (ownStart != otherRange.start || this.endInclusive != otherRange.endInclusive) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Empty ranges hash to -1 to agree with equals. Otherwise 2..5 gives 31*2+5 = 67.
        return this.isEmpty() ? -1 : 31 * this.start + this.endInclusive;
    }

    @Override
    public boolean isEmpty() {
        return this.start > this.endInclusive;
    }

    public boolean contains(int value) {
        // Both ends are inclusive. In an empty range no value can pass both tests, so it contains
        // nothing.
        return this.start <= value && value <= this.endInclusive;
    }

    @Override
    public Integer getEndInclusive() {
        return endInclusive;
    }

    @Override
    public Integer getStart() {
        return start;
    }

    @Override
    public String toString() {
        return start + ".." + endInclusive;
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
