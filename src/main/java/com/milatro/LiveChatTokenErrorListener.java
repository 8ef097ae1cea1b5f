/*
 * Volley error listener for the live chat token request; errors are ignored.
 */
package com.milatro;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public class LiveChatTokenErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
