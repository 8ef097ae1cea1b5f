/*
 * Shows long toasts at the top centre of the screen. Callers on any thread post a message to a
 * handler, and the handler replaces the toast that is showing with the new one.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so a
     * ToastHelper must be created on a thread with a Looper, usually the main one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    String text = (String) msg.obj;
                    // Null or empty text is dropped, and the current toast stays up.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    // Cancelling first lets the new text replace the old toast right away instead
                    // of waiting in the system queue behind it.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                    // The third argument is the y offset, 250 px down from the top edge.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 250);
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    // A text toast of a target of SDK 30 or later, or of a host that draws toasts
                    // itself, has no view: it is shown as it is.
                    if (toastLayout != null && toastLayout.getChildCount() > 0) {
                        // Assumes the first child is the message TextView; any other layout
                        // throws, and the catch below logs it.
                        TextView toastTV = (TextView) toastLayout.getChildAt(0);
                        toastTV.setGravity(Gravity.CENTER);
                    }
                    toast.show();
                }
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
        }
    };

    Context context;
    Toast toast;

    public ToastHelper(Context context) {
        this.context = context;
    }

    /**
     * Safe to call off the handler's thread, because the text travels in message 1 and is shown
     * when the handler's thread processes it.
     */
    public void show(String info) {
        Message message = handler.obtainMessage(1, info);
        handler.sendMessage(message);
    }
}
