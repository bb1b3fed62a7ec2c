/*
 * Exposes the lower bound and the inclusive upper bound of a range of comparable values.
 */
package ranges;

public interface RangeBounds<T extends Comparable<? super T>> {

    T getStart();

    T getEndInclusive();
}
