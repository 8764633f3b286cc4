/*
 * Builds the half-open range from..to-1, or the empty range when to-1 would overflow.
 */
package util.range;

import kotlin.ranges.IntRange;

public class IntRanges {
    public static final IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(from, to - 1);
    }
}
