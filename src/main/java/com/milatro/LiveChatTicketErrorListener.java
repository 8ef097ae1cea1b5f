package com.milatro;

import B0.m_2;

import com.android.volley.VolleyError;

/**
 * Request errors end here; the caller's listener gets no callback.
 */
public class LiveChatTicketErrorListener implements m_2.a_2 {
    @Override
    public void a(VolleyError error) {
    }
}
