/*
 * Handles the location-permission dialog's button. After more than three showings it opens the
 * app's system settings page; otherwise it asks for fine location permission again. In both cases
 * the dialog is dismissed.
 */
package mobi.sytario.fcb.smb;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

import java.util.Objects;

import mobi.sytario.core.FastMamaApplication;

class PermissionClickListener implements View.OnClickListener {
    final FcbMapFragmentV2 mapFragment;

    PermissionClickListener(FcbMapFragmentV2 mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // With permissionDialogCount 4 or higher the settings page opens. If that path throws,
            // control falls through to the normal permission request.
            if (this.mapFragment.permissionDialogCount > 3) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", FastMamaApplication.getInstance().getApplicationContext().getPackageName(), null));
                this.mapFragment.startActivity(intent);
                this.mapFragment.permissionDialog.dismiss();
                return;
            }
        } catch (Exception ignored) {
        }
        // The result reaches the activity's permission callback with request code 22221.
        ActivityCompat.requestPermissions(Objects.requireNonNull(this.mapFragment.getActivity()), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 22221);
        this.mapFragment.permissionDialog.dismiss();
    }
}
