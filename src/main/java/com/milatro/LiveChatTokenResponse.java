/*
 * Extracts the access token from the live chat token reply and passes it, or an error, to the
 * CallbackListener given at construction.
 */
package com.milatro;

import com.android.volley.Response;

import com.milatro.exception.MilatroError;
import com.milatro.messaging.listeners.CallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "r" of 0 passes access_token to onSuccess, otherwise "msg" goes to onError. A missing field ends
 * parsing and is reported to onError.
 */
public class LiveChatTokenResponse implements Response.Listener<JSONObject> {
    private final CallbackListener listener;

    public LiveChatTokenResponse(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject j = response;
        j.toString();

        try {
            int ret = j.getInt("r");
            if (ret == 0) {
                // "access_token" is required only when "r" is 0; without it the reply becomes an
                // error.
                String token = j.getString("access_token");
                this.listener.onSuccess(token);
            } else {
                String msg = j.getString("msg");
                this.listener.onError(new MilatroError(ret, msg));
            }
        } catch (JSONException e) {
            // Any parse failure is reported with code -1, which drops a non-zero server code when
            // "msg" is missing.
            this.listener.onError(new MilatroError(-1, e.getMessage()));
        }

    }
}
