/*
 * Handles a card request for PaymentActivity. validate parses the data into a Card and keeps it.
 * onSuccess sends that card with topUp set to CardDetailActivity, for result code 29836, and
 * onCancel and onError manage the loading dialog.
 */
package vn.galvevik.sytario;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.config.HttpRequest;
import app.model.Card;

class PaymentCardCallback implements HttpRequest.Callback {
    /**
     * Filled by validate and sent by onSuccess.
     */
    private Card cardData;
    final PaymentActivity activity;

    PaymentCardCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(Object data) {
        try {
            this.cardData = new Gson().fromJson((JsonElement) data, Card.class);
            // A null result from Gson, as well as a parse exception, makes validate return false.
            if (this.cardData != null) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void onSuccess() {
        this.activity.loadingDialog.dismiss();
        Intent intent = new Intent(this.activity, CardDetailActivity.class);
        intent.putExtra("cardData", this.cardData);
        intent.putExtra("topUp", true);
        this.activity.startActivityForResult(intent, 29836);
    }

    @Override
    public void onCancel() {
        // On cancel the loading dialog is shown with an empty message, not hidden.
        this.activity.loadingDialog.show("");
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.activity.loadingDialog.dismiss();
        // Error code 0 replaces the given message with a fixed string resource; any other code
        // shows the message as passed.
        if (errorCode == 0) {
            errorMessage = this.activity.getString(2131952139);
        }
        Toast.makeText(this.activity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }
}
