/*
 * Pairs an integer code with a message; both are final and set once.
 */
package app.util;

public class CallError {
    public final int code;
    public final String message;

    public CallError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
