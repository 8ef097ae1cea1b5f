package info;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.common.Utils;

/**
 * Shows a package's "information" text (HTML) in a dialog with a close button.
 */
public class InfoDialog {

    private final Activity activity;
    private String information = "";

    public InfoDialog(Activity activity) {
        this.activity = activity;
    }

    public void setInformation(String information) {
        this.information = information == null ? "" : information;
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(Utils.fromHtml(information))
                .setPositiveButton(android.R.string.ok, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }
}
