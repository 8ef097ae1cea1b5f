/*
 * Ignores every Volley error for a call trace post, so stored stats are pruned only on success.
 */
package app.messaging;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public final class CallTraceErrorListener implements Response.ErrorListener {
    public CallTraceErrorListener() {
        super();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
