/*
 * Reports the outcome of the live chat ticket request to a StatusListener: onSuccess carries no
 * data, and onError carries a code and a message.
 */
package com.milatro;

import com.android.volley.Response;

import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "r" of 0 means success, otherwise "msg" goes to onError. A missing field ends parsing and is
 * reported to onError.
 */
public class LiveChatTicketResponse implements Response.Listener<JSONObject> {
    private final StatusListener listener;

    public LiveChatTicketResponse(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject j = response;
        j.toString();

        try {
            int ret = j.getInt("r");
            // Only 0 counts as success.
            if (ret == 0) {
                this.listener.onSuccess();
            } else {
                String msg = j.getString("msg");
                this.listener.onError(new MilatroError(ret, msg));
            }
        } catch (JSONException e) {
            // Parse failures use code -1, so a non-zero "r" without "msg" arrives as -1, not as
            // the server's code.
            this.listener.onError(new MilatroError(-1, e.getMessage()));
        }

    }
}
