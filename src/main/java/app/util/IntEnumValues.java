package app.util;

/**
 * The values of an enum that R8 turned into ints: the constants are numbered from 1 in declaration
 * order, so an enum of n constants has the values 1..n.
 */
public final class IntEnumValues {

    private IntEnumValues() {
    }

    /** The values 1..count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The values 1..last (the same as values(last)). */
    public static int[] valuesUpTo(int last) {
        return values(last);
    }
}
