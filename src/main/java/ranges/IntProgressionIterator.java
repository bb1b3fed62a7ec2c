/*
 * Walks an int progression from first toward last by a fixed step, returning each value in turn.
 * It stops once the returned value equals the final element.
 */
package ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {

    public final int step;
    public final int finalElement;
    public boolean hasRemaining;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasElements = true;
        // The progression is empty when the step points away from the last element
        if (step > 0 ? first > last : first < last) {
            hasElements = false;
        }
        hasRemaining = hasElements;
        // An empty progression parks next on last, so the first nextInt call sees value ==
        // finalElement with hasRemaining false and throws.
        this.next = !hasElements ? last : first;
    }

    @Override
    public boolean hasNext() {
        return hasRemaining;
    }

    @Override
    public int nextInt() {
        int value = next;
        if (value == finalElement) {
            // hasRemaining is cleared the first time the final element is returned. next is not
            // advanced, so a later call comes back here and throws.
            if (hasRemaining) {
                hasRemaining = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            next = value + step;
        }

        return value;
    }
}
