/*
 * Runs one recharge checkout request through the ApiCallback steps. buildRequest posts the stored
 * JSON body to the checkout endpoint, and parseResponse copies the checkout URL and top-up order
 * id into fields. onSuccess then opens CheckoutWebActivity for a result, passing those values with
 * the activity's pan, and dismisses the progress dialog. On error the dialog is dismissed and a
 * generic failure toast is shown.
 */
package vn.galvevik.sytario.recharge.vimobank;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import vn.galvevik.sytario.R;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;

class RechargeCheckoutCallback implements ApiCallbacks.ApiCallback {
    final RechargeDetailActivity activity;
    final JSONObject requestBody;
    /**
     * Set only by parseResponse and read by onSuccess; they stay null if a response was never
     * parsed.
     */
    String checkoutUrl;
    String orderTopupId;

    RechargeCheckoutCallback(RechargeDetailActivity activity,JSONObject requestBody){
        this.activity=activity;
        this.requestBody=requestBody;
    }

    @Override
    public void onSuccess() {

        Intent intent = new Intent(this.activity, CheckoutWebActivity.class);
        intent.putExtra("url", this.checkoutUrl);
        intent.putExtra("pan", this.activity.pan);
        intent.putExtra("orderTopupId", this.orderTopupId);
        this.activity.startActivityForResult(intent, 2748);
        this.activity.progressDialog.dismiss();
    }

    @Override
    public String buildRequest(HttpClient2 client) {
        try {
            return client.post(ApiEndpoints.RECHARGE_CHECKOUT, requestBody.toString());
        } catch (Exception e) {

        }
        // Reached only when posting throws; the caller then gets a null response string instead of
        // an exception.
        return null;
    }

    @Override
    public void onError(JSONObject error) {
        this.activity.progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), R.string.send_money_unknow_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        try {
            checkoutUrl = response.getString("checkout_url");
            orderTopupId=response.getString("orderTopupId");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
