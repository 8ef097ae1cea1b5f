/*
 * Builds two kinds of dialog. createConfirmDialog returns an appcompat AlertDialog that is created
 * but not shown, with its title and message set by createBuilder. showDialogWithFallback and
 * showTextDialog instead build the fragment-based Dialog, attach button listeners and add it to
 * the activity's support fragment manager.
 */
package mobi.sytario.core.ui.dialog;

import app.launcher.DialogDismissListener;
import uibase.NoOpClickListener;
import vn.galvevik.customview.ClickThenDismissListener;

import callbacks.ActivityDismissListener;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * Utility class that wraps {@link AlertDialog.Builder} for creating dialogs.
 */
public class AlertDialogUtils {
    /**
     * The caller must call show() on the result. When cancelListener is null the negative button
     * still appears, bound to NoOpClickListener.INSTANCE, and no cancel listener is set.
     */
    public static AlertDialog createConfirmDialog(
            Context context,
            String message,
            DialogInterface.OnClickListener confirmListener,
            final DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = createBuilder(context, message);

        builder.setPositiveButton(2131952007,confirmListener);

        if (cancelListener == null) {
            builder.setNegativeButton(2131951997, NoOpClickListener.INSTANCE);
        } else {
            builder.setNegativeButton(2131951997, cancelListener);

            // Cancelling by back press or touch outside is routed to cancelListener with which set
            // to 0, not DialogInterface.BUTTON_NEGATIVE (-2), so a listener can tell a cancel from
            // a button press.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelListener.onClick(dialog, 0);
                }
            });
        }
        return builder.create();
    }

    public static void showDialogWithFallback(FragmentActivity parent, int errorMessageRes, String msg, boolean cancelable, View.OnClickListener extraButtonListener) {
        // errorMessageRes is only tested against zero and is never resolved to text. For example
        // (5, "x") shows "x", while (0, "x") or (5, null) shows the fixed string resource.
        if (errorMessageRes == 0 || msg == null) {
            showTextDialog(parent, parent.getString(2131952139), cancelable, extraButtonListener);
        } else {
            showTextDialog(parent, msg, cancelable, extraButtonListener);
        }
    }

    public static void showTextDialog(FragmentActivity parent, String msg, boolean cancelable, View.OnClickListener extraButtonListener) {
        // Any exception from building or showing the dialog is caught and ignored, so this method
        // never throws.
        try {
            Dialog dialog = Dialog.withTitleAndMessage(parent.getString(2131951964), msg);
            dialog.setPositiveButton(parent.getString(2131952007), new ClickThenDismissListener(extraButtonListener, dialog));
            dialog.setCancelable(cancelable);
            dialog.setNegativeButton(parent.getString(2131951999),   new DialogDismissListener(dialog));
            // Only non-cancelable dialogs get a dismiss listener, which Dialog.onDismiss invokes.
            if (!cancelable) {
                dialog.setOnDismissListener(new ActivityDismissListener(parent, 5));
            }
            dialog.showDialog(parent.getSupportFragmentManager());
        } catch (Exception e) {
        }
    }
    public static AlertDialog.Builder createBuilder(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(2131951964);
        builder.setMessage(message);
        return builder;
    }
}
