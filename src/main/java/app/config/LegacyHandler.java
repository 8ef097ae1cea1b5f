package app.config;

import G5.p_2;

/**
 * Callback base; only onStart has a default, and it does nothing.
 */
@Deprecated
public abstract class LegacyHandler {
    protected void onStart(){
    }

    public abstract void onFinish();

    public abstract boolean handleResponse(p_2 response);

    public abstract void onFailure(int statusCode, String msg);

}
