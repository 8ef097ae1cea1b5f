/*
 * Pays a pending route transaction from PaymentActivity through the ApiCallback steps.
 * buildRequest posts PASSENGER_PAY_PENDING_TRANSACTION with the route id and the current passenger
 * id, and onStart shows the loading dialog. On success a toast appears and the activity finishes
 * with RESULT_OK and route_id in the result intent. On error the loading dialog is dismissed, a
 * titled dialog with the server's message appears when a JSON body exists, and a toast follows in
 * every error case.
 */
package vn.galvevik.sytario;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.geometry.ErrorMessages;
import mobi.sytario.core.ui.dialog.Dialog;
import app.session.UserProfile;

import org.json.JSONObject;

class PendingPaymentTask implements ApiCallbacks.ApiCallback {
    final PaymentActivity activity;
    final String routeId;

    PendingPaymentTask(PaymentActivity activity, String routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    public String buildRequest(HttpClient2 http) {
        try {
            JSONObject data = new JSONObject();
            data.put("serviceName", "PASSENGER_PAY_PENDING_TRANSACTION");
            data.put("routeId", this.routeId);
            data.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            return http.post(ApiEndpoints.SERVICE_URL, data.toString());
        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        // Returns true without reading the response, so the body is never checked.
        return true;
    }

    @Override
    public void onStart() {
        this.activity.loadingDialog.show("");
    }

    @Override
    public void onSuccess() {

        Toast.makeText(this.activity.getApplicationContext(), 2131952564, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // The result carries the activity's routeId field, not the routeId held by this task.
        intent.putExtra("route_id", this.activity.routeId);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public void onError(JSONObject json) {
        this.activity.loadingDialog.dismiss();
        // A null body skips the dialog and leaves only the toast below.
        if (json != null) {
            String s = ErrorMessages.getMessage(this.activity.getApplicationContext(), json);
            Dialog dialog = Dialog.withTitleAndMessage(this.activity.getString(2131952571), s);
            // The positive button only dismisses the dialog; onError does not finish the activity,
            // so it stays open.
            dialog.setPositiveButton(this.activity.getString(2131952006), new DialogDismissListener(this.activity, dialog));
            dialog.showDialog(this.activity.getSupportFragmentManager());
        }
        Toast.makeText(this.activity.getApplicationContext(), 2131952125, Toast.LENGTH_SHORT).show();
    }
}
