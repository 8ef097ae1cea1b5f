/*
 * Builds integer ranges: a progression passed -1 as its third argument, and an exclusive range
 * converted to an inclusive one.
 */
package app.range;

public final class RangeFactory extends RangeBase {

    public static IntProgression newIntRange(int start, int endInclusive) {
        return new IntProgression(start, endInclusive, -1);
    }

    public static IntRange newRangeExclusive(int start, int endExclusive) {
        // end - 1 would overflow when end is Integer.MIN_VALUE, so that case returns the empty
        // range instead.
        return endExclusive <= Integer.MIN_VALUE ? IntRange.EMPTY.emptyRange() : new IntRange(start, endExclusive - 1);
    }
}
