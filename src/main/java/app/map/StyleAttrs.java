/*
 * Holds two integer attribute-id arrays with helpers for membership tests and comma joining.
 */
package app.map;

public class StyleAttrs {
    // Raw attribute resource ids.
    public static final int[] STYLE_ATTRS = {
            2130969257, 2130969724
    };
    /**
     * Only the first entry is a framework attribute constant.
     */
    public static final int[] LAYOUT_ATTRS = new int[]{
            android.R.attr.layout_gravity,
            2130969274,
            2130969275,
            2130969276,
            2130969325,
            2130969335,
            2130969336
    };

    /**
     * Linear scan, false for an empty array.
     */
    public static boolean contains(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends without separators at either end, e.g. [a, b, c] gives "a,b,c". An empty array
     * appends nothing.
     */
    public static void appendJoined(StringBuilder sb, Object[] items) {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(items[i]);
        }
    }
}
