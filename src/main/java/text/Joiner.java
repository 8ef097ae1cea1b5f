package text;

/**
 * Appends two strings to a builder and returns the text.
 */
public class Joiner {
    public static String join(StringBuilder builder, String value, String tail) {
        return builder.append(value).append(tail).toString();
    }
}
