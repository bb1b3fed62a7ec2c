/*
 * Holds a closed float interval and boxes its bounds for the range interfaces. Emptiness drives
 * both equality and hashing, so every empty range matches every other one.
 */
package ranges;

public final class FloatRange implements ClosedRange<Float> {
    public final float start;
    public final float endInclusive;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public Float getEndInclusive() {
        return endInclusive;
    }

    @Override
    public Float getStart() {
        return start;
    }

    @Override
    public boolean lessThanOrEqual(Float a, Float b) {
        return a <= b;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof FloatRange) {
            // Two empty ranges are equal whatever their bounds, so 2..1 equals 5..0. Otherwise
            // both bounds must match with ==.
            if ((isEmpty() && ((FloatRange) other).isEmpty()) ||
                    (start == ((FloatRange) other).start) && endInclusive == ((FloatRange) other).endInclusive) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // All empty ranges share -1, which keeps hashCode consistent with equals.
        if (isEmpty()) {
            return -1;
        } else {
            return 31 * Float.valueOf(start).hashCode() + Float.valueOf(endInclusive).hashCode();
        }
    }

    @Override
    public boolean isEmpty() {
        // The test is a negated <= so that a NaN bound makes the range empty: for NaN..1, start <=
        // end is false.
        return !(start <= endInclusive);
    }

    @Override
    public String toString() {
        return start + ".." + endInclusive;
    }
}
