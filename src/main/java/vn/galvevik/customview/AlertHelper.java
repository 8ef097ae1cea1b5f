/*
 * Shows a modal MessageDialog with a title, message and close button, filling any empty title or
 * message and the close label from string resources. showMessage passes an empty title, so the
 * default title is used. The close button can also finish the hosting Activity.
 */
package vn.galvevik.customview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import vn.galvevik.sytario.R;

public class AlertHelper
{
    public static void showMessage(String errorMessage, Context context) 
    {
        showAlert("", errorMessage, context, false);
    }

    public static void showAlert(String title, String message, final Context context, final boolean finishOnClose)
    {
        if (context == null)
        {
            return;
        }
        // The cast requires the context to be an Activity. A destroyed Activity gets no dialog.
        if (((Activity) context).isDestroyed())
        {
            return;
        }
        if (TextUtils.isEmpty(title))
        {
            title = context.getString(R.string.default_alert_title);
        }
        if (TextUtils.isEmpty(message))
        {
            message = context.getString(R.string.default_alert_message);
        }

        final MessageDialog dialog = new MessageDialog(context, 
                R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setHeaderText(title);
        dialog.setMessage(message);
        dialog.setSecondaryButtonText(context.getString(R.string.default_alert_close_button));
        dialog.setSecondaryButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // With finishOnClose, the Activity is finished before the dialog is dismissed.
                if (finishOnClose)
                {
                    ((Activity) context).finish();
                }
                dialog.dismiss();
            }
        
        });
        // A null primary listener hides the primary button and its action row, leaving only the
        // close button.
        dialog.setPrimaryButtonListener(null);
        dialog.show();
    }
}
