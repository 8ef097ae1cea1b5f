package com.milatro.exception;

/**
 * An error code from the server (or -1 from the SDK itself) with its message.
 */
public class MilatroError {
    public final int code;
    public final String message;

    public MilatroError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
