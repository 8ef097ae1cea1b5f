/*
 * Handles the reply to a package registration sent by LuxPaymentActivity. handleResponse stores
 * the new expiry in PackageStore and keeps the transaction id and the formatted time. onFinish
 * then re-enables pay and shows the receipt with those values. onFailure re-enables pay and shows
 * the server message in an alert.
 */
package vn.galvevik.sytario.luxpackage;

import app.config.LegacyHandler;

import com.google.gson.JsonElement;

import app.fare.PackageStore;

import app.common.Utils;

import vn.galvevik.customview.AlertHelper;

class PackageRegisterCallback extends LegacyHandler {
    String transactionId;
    String transactionTime;
    final LuxPaymentActivity activity;

    PackageRegisterCallback(LuxPaymentActivity luxPaymentActivity) {
        this.activity = luxPaymentActivity;
    }

    @Override
    public boolean handleResponse(JsonElement jsonElement) {
        // A null body returns false and leaves transactionId and transactionTime null. A non-null
        // body must hold expired, transactionId and transactionTime.
        if (jsonElement != null) {
            PackageStore.getInstance().setExpired(jsonElement.getAsJsonObject().get("expired").getAsLong());
            this.transactionId = jsonElement.getAsJsonObject().get("transactionId").getAsString();
            this.transactionTime = Utils.formatDateTime12h(jsonElement.getAsJsonObject().get("transactionTime").getAsLong());
            return true;
        }
        return false;
    }

    @Override
    public void onFailure(int i, String message) {
        this.activity.payButton.setEnabled(true);
        AlertHelper.showMessage(message, this.activity);
    }

    @Override
    public void onFinish() {
        this.activity.payButton.setEnabled(true);
        LuxPaymentActivity.showPaymentSuccess(this.activity, this.transactionId, this.transactionTime);
    }
}
