/*
 * Click listener on the logout error dialog that sends the logout request again for its owner's
 * fragment, with a new LogoutCallback so the retry ends the same way; send errors are swallowed.
 */
package mobi.sytario.mama;

import app.config.HttpRequest;

import android.view.View;

import org.json.JSONObject;

public final class LogoutClickListener implements View.OnClickListener {
    public final LogoutCallback owner;

    @Override
    public final void onClick(View view) {
        SettingFragment fragment = this.owner.fragment;
        try {
            new HttpRequest("fmm.mur.usr.logout", new JSONObject(), new LogoutCallback(fragment)).send();
        } catch (Exception e) {
        }
    }

    public LogoutClickListener(LogoutCallback callback) {
        this.owner = callback;
    }
}
