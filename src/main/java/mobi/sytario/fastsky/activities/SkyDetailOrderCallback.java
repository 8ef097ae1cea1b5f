/*
 * Drives the feedback around one HTTP request made for SkyDetailOrderActivity. onStart shows the
 * activity's progressDialog, and both onSuccess and onError dismiss it first. Success shows a
 * short toast and closes the screen. Error code 0 shows a fixed toast; any other code shows the
 * given message in a confirm dialog whose positive button calls cancelOrder.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import app.config.HttpRequest;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;

class SkyDetailOrderCallback implements HttpRequest.Callback {
    final SkyDetailOrderActivity activity;

    SkyDetailOrderCallback(SkyDetailOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, 2114453509, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onError(int i, String str) {
        activity.progressDialog.dismiss();
        if (i == 0) {
            Toast.makeText(activity.getApplicationContext(), 2131952139, Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialogUtils.createConfirmDialog(activity, str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                activity.cancelOrder();
            }
        }, null).show();
    }

    @Override
    public void onStart() {
        activity.progressDialog.show("");
    }

    @Override
    public boolean validate(Object obj) {
        // Accepts every response as valid, so no body is parsed before onSuccess runs.
        return true;
    }
}
