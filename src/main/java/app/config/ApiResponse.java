package app.config;

import G5.p_2;

/**
 * JSON fields bound by name; when result is false, code and message carry the error shown to
 * listeners.
 */
public class ApiResponse {

    @H5.b("result")
    private boolean result;
    @H5.b("code")
    private int code;
    @H5.b("message")
    private String message;
    @H5.b("data")
    private p_2 data;

    public int getCode() {
        return code;
    }

    public p_2 getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }
}
