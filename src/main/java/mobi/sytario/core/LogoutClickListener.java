/*
 * Click handler for the logout error dialog that sends a fresh logout request with an empty JSON
 * body, handled by a new LogoutCallback bound to the same activity.
 */
package mobi.sytario.core;

import app.config.HttpRequest;

import android.view.View;

import org.json.JSONObject;

public final class LogoutClickListener implements View.OnClickListener {
    public final LogoutCallback callback;

    public LogoutClickListener(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        DrawerActivity activity = callback.activity;
        // Any exception from building or starting the request is swallowed, so the click then does
        // nothing.
        try {
            new HttpRequest("fmm.mur.usr.logout", new JSONObject(), new LogoutCallback(activity)).execute();
        } catch (Exception ignore) {
        }
    }
}
