/*
 * Adds an order check and an emptiness test on top of range bounds.
 */
package ranges;

public interface ClosedRange<T extends Comparable<? super T>> extends RangeBounds<T> {
    boolean lessThanOrEqual(T a, T b);

    boolean isEmpty();
}
