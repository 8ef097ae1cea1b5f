/*
 * Handles the positive button of the train-ticket dialog. It asks PackageManager whether "vn.vimo"
 * is installed, then opens the wallet's deep link, or the store page when the package is absent,
 * and finally dismisses the dialog.
 */
package app.launcher;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.Dialog;

public final class WalletOpenListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final Dialog dialog;

    public WalletOpenListener(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean installed;
        BaseActivity activity = this.activity;
        // The Dialog is held as a DialogFragment, which is all the final dismiss needs.
        DialogFragment fragment = this.dialog;
        try {
            PackageManager pm = activity.getPackageManager();
            try {
                // An uninstalled package makes this throw, and the catch below turns that into
                // installed = false.
                ApplicationInfo ai = pm.getApplicationInfo("vn.vimo", PackageManager.GET_META_DATA);
                if (ai != null) {
                    installed = true;
                } else {
                    installed = false;
                }
            } catch (Exception e) {
                installed = false;
            }
            // Open the wallet app when installed, otherwise its store page
            if (installed) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the target open as its own task, separate from this activity's
                // back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("VIMOWallet://SYTARIO/VETAU"));
                activity.startActivity(intent);
            } else {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(Uri.parse("market://details?id=vn.vimo"));
                activity.startActivity(intent2);
            }
        } catch (Exception ignored) {
        }
        // Runs even when starting either intent failed, because the outer catch swallows those
        // errors.
        fragment.dismiss();
    }
}
