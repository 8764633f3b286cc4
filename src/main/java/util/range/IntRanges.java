package util.range;

import java.util.Objects;

import kotlin.ranges.IntRange;

public class IntRanges extends IntProgression {
    public static final IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            Objects.requireNonNull(IntRange.p);
            return IntRange.q;
        }
        return new IntRange(from, to - 1);
    }
}
