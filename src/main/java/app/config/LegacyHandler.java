/*
 * Deprecated abstract callback with an optional onStart hook and required finish, response and
 * failure methods.
 */
package app.config;

import com.google.gson.JsonElement;

@Deprecated
public abstract class LegacyHandler {
    protected void onStart(){
    }

    public abstract void onFinish();

    public abstract boolean handleResponse(JsonElement response);

    public abstract void onFailure(int statusCode, String msg);

}
