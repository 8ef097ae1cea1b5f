/*
 * Handles the order-creation request for SkyWeddingStep2Activity. onStart shows loadingDialog, and
 * validate parses the response into an Order. onSuccess then returns that order's id to the caller
 * as the "id" extra with RESULT_OK and finishes. On error the dialog is dismissed and a confirm
 * dialog offers to create the order again through SkyWeddingStep2ExitListener.
 */
package mobi.sytario.fastsky.activities;

import android.app.Activity;
import android.content.Intent;

import app.config.HttpRequest;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.fastsky.objects.Order;

class SkyWeddingStep2OrderCallback implements HttpRequest.Callback {
    Order order;
    final SkyWeddingStep2Activity activity;

    SkyWeddingStep2OrderCallback(SkyWeddingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.loadingDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("id", order.getId());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(int i, String str) {
        activity.loadingDialog.dismiss();
        // A nonzero code shows the message passed in. Code 0 replaces it with a fixed string
        // resource, but the dialog and its retry button are the same.
        if (i != 0) {
            SkyWeddingStep2Activity activity2 = activity;
            AlertDialogUtils.createConfirmDialog(activity2, str, new SkyWeddingStep2ExitListener(activity2), null).show();
            return;
        }
        SkyWeddingStep2Activity activity3 = activity;
        AlertDialogUtils.createConfirmDialog(activity3, activity3.getString(2131952139), new SkyWeddingStep2ExitListener(activity3), null).show();
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show("");
    }

    @Override
    public boolean validate(Object obj) {
        order = new com.google.gson.Gson().fromJson(obj.toString(), Order.class);
        return order != null;
    }
}
