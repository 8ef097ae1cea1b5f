package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own preferences: push tokens waiting to be registered or unregistered, and call-trace
 * "stats" waiting to be uploaded.
 */
public class PushTokenStore {
    public static PushTokenStore instance;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public PushTokenStore(Context context) {
        preferences = context.getSharedPreferences("com.milatro.android.sdk.push", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized PushTokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new PushTokenStore(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Stores {"token", "status"} under key, e.g. status "registering" until the server confirms.
     */
    public void saveGoogleToken(String key, String token, String status) {
        JSONObject value = new JSONObject();
        try {
            value.put("token", token);
            value.put("status", status);
        } catch (JSONException e) {
        }
        putString(key, value.toString());
    }
}
