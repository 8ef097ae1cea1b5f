/*
 * Handles the secondary button of the location permission dialog: once
 * showLocationPermissionDialog has shown it more than three times, it opens the app's system
 * settings page; otherwise it requests ACCESS_FINE_LOCATION with request code 22221. Either way
 * the dialog is dismissed.
 */
package mobi.sytario.fcb.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.Objects;

import mobi.sytario.core.FastMamaApplication;

class LocationPermissionClickListener implements android.view.View.OnClickListener{
    final FcbMapFragment fragment;

    LocationPermissionClickListener(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {
        // If opening settings throws, control falls through to the normal permission request
        // below.
        try {
            // after repeated refusals, send the user to the app's system settings instead
            if (fragment.permissionDenialCount > 3) {
                // The count rises on each display, so the fourth and later dialogs take this path.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", FastMamaApplication.getInstance().getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                fragment.startActivity(intent);
                fragment.permissionDialog.dismiss();
                return;
            }
        } catch (Exception ignored) {
        }

        // The result arrives in FcbMapFragment.onRequestPermissionsResult, which checks for this same code 22221.
        Objects.requireNonNull(fragment.getActivity());
        ActivityCompat.requestPermissions((Activity) fragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                22221);
        fragment.permissionDialog.dismiss();
    }
}
