/*
 * Gson maps the JSON envelope's result, code, message and data fields onto this read-only holder.
 * The request classes treat result true as success and pass code and message to their error
 * callbacks.
 */
package app.config;

import com.google.gson.JsonElement;

public class ApiResponse {

    @com.google.gson.annotations.SerializedName("result")
    private boolean result;
    @com.google.gson.annotations.SerializedName("code")
    private int code;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("data")
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }
}
