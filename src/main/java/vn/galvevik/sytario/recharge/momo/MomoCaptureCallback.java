/*
 * Handles the reply to the wallet capture request for MomoActivity. validate reads orderId,
 * deeplink and payUrl from the reply into the activity, and onSuccess uses them to open the wallet
 * app or its web page in a new task. An error dismisses the loading view with a generic toast. A
 * cancel clears the stored order, so onResume runs no status check.
 */
package vn.galvevik.sytario.recharge.momo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.config.HttpRequest;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import vn.galvevik.sytario.R;

class MomoCaptureCallback implements HttpRequest.Callback {

    final MomoActivity activity;

    MomoCaptureCallback(MomoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        int code = MomoActivity.DEFAULT_CODE;
        String orderId = activity.orderId;

        activity.loadingView.dismiss();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Open an installed MoMo app through the deep link, otherwise the web payment page
        boolean isMomoInstalled = false;
        // getApplicationInfo throws NameNotFoundException when the package is absent, and that is
        // how each check tells an installed app from a missing one.
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            pm.getApplicationInfo("com.mservice", 0);
            isMomoInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // The main app is tried first, then the transfer app; only when neither is found does the
        // intent fall back to payUrl.
        if (!isMomoInstalled) {
            boolean isMoMoTransferInstalled = false;
            try {
                PackageManager pm = activity.getApplicationContext().getPackageManager();
                pm.getApplicationInfo("com.mservice.momotransfer", 0);
                isMoMoTransferInstalled = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            if (!isMoMoTransferInstalled) {
                browserIntent.setData(Uri.parse(activity.payUrl));
            } else {
                browserIntent.setData(Uri.parse(activity.deeplink));
            }
        } else {
            browserIntent.setData(Uri.parse(activity.deeplink));
        }
        // From here the user leaves the app. The orderId stored in validate is what makes
        // MomoActivity.onResume check the status on return.
        activity.startActivity(browserIntent);
    }

    @Override
    public void onCancel() {
        activity.loadingView.show("");
        activity.orderId = null;
        activity.deeplink = null;
        activity.payUrl = null;
    }

    @Override
    public void onError(int errorCode, String message) {
        activity.loadingView.dismiss();
        Toast.makeText(activity.getApplicationContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean validate(Object serverData) {
        try {
            // A missing key, a JSON null or a reply that is not an object throws, and validate
            // returns false; any fields read before the failure keep their new values.
            JsonObject data = ((JsonElement) serverData).getAsJsonObject();
            activity.orderId = data.get("orderId").getAsString();
            activity.deeplink = data.get("deeplink").getAsString();
            activity.payUrl = data.get("payUrl").getAsString();
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }
}
