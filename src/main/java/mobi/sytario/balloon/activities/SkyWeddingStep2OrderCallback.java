/*
 * Receives the reply to submitBooking's HttpRequest. validate parses the body into a Booking kept
 * in order. onSuccess returns the booking's id to the calling screen with RESULT_OK and finishes
 * SkyWeddingStep2Activity. onCancel shows the activity's progressDialog and the other paths hide
 * it. Errors offer a dialog whose button resubmits through SkyWeddingStep2RetryListener.
 */
package mobi.sytario.balloon.activities;

import android.app.Activity;
import android.content.Intent;

import app.config.HttpRequest;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.objects.Booking;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;

import app.viewmodel.JsonParser;

class SkyWeddingStep2OrderCallback implements HttpRequest.Callback {
    final SkyWeddingStep2Activity activity;

    /**
     * Null until validate runs, and null after a parse that yields nothing; onSuccess reads its
     * id.
     */
    Booking order;

    SkyWeddingStep2OrderCallback(SkyWeddingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(Object response) {
        order = new JsonParser().fromJson(response.toString(), Booking.class);
        return order != null;
    }

    @Override
    public void onSuccess() {
        this.activity.progressDialog.dismiss();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("id", order.getId());
        // The caller reads the booking id from the "id" extra.
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        this.activity.progressDialog.show("");
    }

    @Override
    public void onError(int errornumber, String errordesc) {
        this.activity.progressDialog.dismiss();
        // Nonzero codes show the server's errordesc, and code 0 shows the generic try-again text;
        // both offer the same retry.
        if (errornumber != 0) {
            String message = errordesc;
            AlertDialogUtils.createConfirmDialog(this.activity, message, new SkyWeddingStep2RetryListener(this.activity), null).show();
        } else {
            AlertDialogUtils.createConfirmDialog(this.activity, this.activity.getString(R.string.msg_try_again), new SkyWeddingStep2RetryListener(this.activity), null).show();
        }
    }
}
