package app.geometry;

import android.content.Context;

import org.json.JSONObject;

/**
 * Text to show for a failed legacy-service call, whose answer carries {"error": {"code",
 * "message"}}.
 */
public class ErrorMessages {

    /**
     * The server's message for the error, or null when the answer has none.
     */
    public static String getMessage(Context context, JSONObject response) {
        JSONObject error = response.optJSONObject("error");
        return error == null ? null : error.optString("message", null);
    }
}
