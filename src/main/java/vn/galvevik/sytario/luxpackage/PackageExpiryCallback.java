/*
 * Network callback for the payment package list activity. It reads a package expiry time from the
 * response and stores it in the shared PackageStore singleton, then closes the activity with an OK
 * result. On failure it hides progress and shows the body text in an alert with an empty title.
 */
package vn.galvevik.sytario.luxpackage;

import android.app.Activity;
import com.google.gson.JsonElement;

import app.config.LegacyHandler;

import app.fare.PackageStore;

import vn.galvevik.customview.AlertHelper;

class PackageExpiryCallback extends LegacyHandler
{
    final PaymentPackageListActivity activity;
    PackageExpiryCallback(PaymentPackageListActivity paramActivity)
    {
        this.activity = paramActivity;
    }

    @Override
    public void onFailure(int i, String body)
    {
        PaymentPackageListActivity.showProgress(this.activity, false);
        AlertHelper.showAlert("", body, this.activity, true);
    }

    @Override
    public boolean handleResponse(JsonElement paramJsonElement)
    {
        if (paramJsonElement != null)
        {
            // The response must be a JSON object with a numeric "expired" member; if that member
            // is absent, get returns null and this line throws.
            long l = paramJsonElement.getAsJsonObject().get("expired").getAsLong();
            PackageStore.getInstance().setExpired(l);
            return true;
        }
        return false;
    }

    @Override
    public void onFinish()
    {
        PaymentPackageListActivity.showProgress(this.activity, false);
        // RESULT_OK is set here in onFinish, not in handleResponse, so a null response still
        // reports it.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
