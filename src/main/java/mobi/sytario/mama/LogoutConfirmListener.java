/*
 * Positive-button listener of the logout confirmation: it sends the logout HttpRequest with an
 * empty JSON object and a LogoutCallback for the fragment, then closes the dialog.
 */
package mobi.sytario.mama;

import app.config.HttpRequest;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

import org.json.JSONObject;

public final  class LogoutConfirmListener implements View.OnClickListener {

    public final SettingFragment fragment;
    public final Dialog dialog;

    public LogoutConfirmListener(final SettingFragment fragment,final Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            new HttpRequest("fmm.mur.usr.logout", new JSONObject(), new LogoutCallback(this.fragment)).send();
        } catch (Exception e) {
        }
        // Runs after the try, so the dialog closes even when building or sending the request
        // throws.
        dialog.dismiss();
    }
}
