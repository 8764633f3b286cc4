/*
 * Iterates ints from start by step until it has returned end, with hasMore flagging whether a
 * value is left.
 */
package util.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {
    public final int end;
    public final int step;
    public boolean hasMore;
    public int nextValue;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        // The range is empty when the step's direction cannot reach end: a positive step needs
        // start <= end, and a zero or negative step needs start >= end.
        boolean notEmpty = false;
        if (step > 0) {
            if (start <= end) {
                notEmpty = true;
            }
        } else if (start >= end) {
            notEmpty = true;
        }
        this.hasMore = notEmpty;
        this.nextValue = notEmpty ? start : end;
    }

    @Override
    public int nextInt() {
        int value = this.nextValue;
        // Stepping stops only on a value exactly equal to end, so end must be start plus a whole
        // number of steps; for example, start 1, end 7, step 3 gives 1, 4, 7.
        if (value != this.end) {
            this.nextValue = this.step + value;
        } else {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }
}
