package mobi.sytario.core.ui.dialog;

import uibase.BaseDialogFragment;

import app.launcher.DialogDismissListener;

import app.common.Utils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.sytario.core.R;

/**
 * Dialog that displays a title, a message and up to two buttons.
 */
public class Dialog extends BaseDialogFragment {
    /**
     * Unused by this class.
     */
    public static final int NONE = 0;
    private static final int DEFAULT_STYLE = 2132017469;

    /**
     * Mirrors the value last passed to setCancelable so that onCreateView can apply the same flag to touch-outside
     * cancelling once the dialog exists. Defaults to true.
     */
    private boolean cancelable = true;
    @BindView(R.id.fg_dialog_negative_button)
    Button mNegativeButton;
    @BindView(R.id.fg_dialog_positive_button)
    Button mPositiveButton;
    @BindView(R.id.fg_dialog_message)
    TextView mTextViewMessage;
    @BindView(R.id.fg_dialog_title)
    TextView mTextViewTitle;
    private View.OnClickListener negativeListener;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private String positiveText;
    private String message;
    /**
     * The negative button stays hidden unless setNegativeButton was called, even if that call
     * passed null text.
     */
    private boolean hasNegativeButton = false;
    private String title;
    private DismissListener dismissListener;

    /**
     * Constructs a new dialog with a title and message
     *
     * @return the dialog
     */
    public static Dialog withTitleAndMessage(String title, String message) {
        Dialog dialog = new Dialog();
        dialog.title = title;
        dialog.message = message;
        return dialog;

    }

    /**
     * Constructs a new dialog with a message
     *
     * @return the dialog
     */
    public static Dialog withMessage(String message) {
        Dialog dialog = new Dialog();
        dialog.message = message;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 is DialogFragment.STYLE_NO_FRAME
        setStyle(2, DEFAULT_STYLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558708, container);
        ButterKnife.bind(this, view);
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            mTextViewTitle.setText(title);
        }
        if (message != null) {
            // The message is parsed as HTML. If parsing throws, the raw string is shown instead.
            // An empty message is still set.
            try {
                mTextViewMessage.setText(Utils.fromHtml(message));
            } catch (Exception e) {
                mTextViewMessage.setText(message);
            }
        }
        if (!TextUtils.isEmpty(positiveText)) {
            mPositiveButton.setText(positiveText);
        }
        // With no positive listener, the positive button just dismisses the dialog.
        if (positiveListener != null) {
            mPositiveButton.setOnClickListener(positiveListener);
        } else {
            mPositiveButton.setOnClickListener(new DialogDismissListener(this));
        }
        if (hasNegativeButton) {
            mNegativeButton.setText(negativeText);
            mNegativeButton.setOnClickListener(negativeListener);
            mNegativeButton.setVisibility(View.VISIBLE);
        } else {
            mNegativeButton.setVisibility(View.GONE);
        }
        requireDialog().setCanceledOnTouchOutside(cancelable);
        return view;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The flag is stored before calling super so that onCreateView can read it later.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    /**
     * Dismisses dialog with skipping dismiss callback
     */
    public void dismissQuietly() {
        // The listener is cleared before dismissing, so onDismiss finds null and skips the
        // callback. It is not restored afterwards.
        dismissListener = null;
        dismiss();
    }

    /**
     * Sets the negative button listener
     *
     * @param text     button text
     * @param listener click listener
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        // onCreateView reads these fields only when it builds the view, so button setters must be called
        // before the dialog is shown.
        hasNegativeButton = true;
        negativeText = text;
        negativeListener = listener;
    }

    /**
     * Listener on dismiss dialog
     */
    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Sets the positive button listener
     *
     * @param text     button text
     * @param listener click listener
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    /**
     * Shows the dialog by adding it to the given fragment manager
     */
    public void showDialog(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // Every instance is added under the same tag.
        ft.add(this, "TextDialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs before super.onDismiss.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
