/*
 * Handles the HttpRequest reply to an order sent from SkyTourActivity. validate parses the
 * response into a Booking and keeps it in tourOrder, which onSuccess reads to open
 * SkyDetailOrderActivity with the booking id before finishing. Both error paths hide the progress
 * view and show a confirm dialog whose button resubmits the order through SkyTourRetryListener.
 */
package mobi.sytario.balloon.activities;

import app.config.HttpRequest;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.objects.Booking;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;

import app.viewmodel.JsonParser;

class SkyTourOrderCallback implements HttpRequest.Callback {
    final SkyTourActivity activity;

    /**
     * Filled by validate and read by onSuccess; it is null when parsing produced nothing.
     */
    Booking tourOrder;

    SkyTourOrderCallback(SkyTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(Object data) {
        tourOrder = new JsonParser().fromJson(data.toString(), Booking.class);
        return this.tourOrder != null;
    }

    @Override
    public void onSuccess() {
        this.activity.viewHelper.dismiss();
        SkyDetailOrderActivity.start(activity, String.valueOf(tourOrder.getId()));
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        this.activity.viewHelper.show("");
    }

    @Override
    public void onError(int errornumber, String errordesc) {
        this.activity.viewHelper.dismiss();
        // Nonzero codes show the server's errordesc, and code 0 shows the generic try-again text;
        // both offer the same retry button.
        if (errornumber != 0) {
            String message = errordesc;
            AlertDialogUtils.createConfirmDialog(this.activity, message, new SkyTourRetryListener(this.activity), null).show();
        } else {
            AlertDialogUtils.createConfirmDialog(this.activity, this.activity.getString(R.string.msg_try_again), new SkyTourRetryListener(this.activity), null).show();
        }
    }
}
