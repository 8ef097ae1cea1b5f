/*
 * Yes/no dialog fragment that shows one string resource. newInstance stores the text resource and
 * the callback directly on the instance rather than in the arguments bundle. onCreateView binds
 * the views and sets the text, and each button reports to the callback before closing.
 */
package vn.galvevik.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uibase.BaseDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.galvevik.sytario.R;

public class DialogBonus extends BaseDialogFragment {
    @BindView(R.id.textViewText)
    TextView mTextView;
    private Callback listener;
    private int textResId;

    public static DialogBonus newInstance(int textResId, Callback callback) {
        DialogBonus dialog = new DialogBonus();
        dialog.listener = callback;
        dialog.textResId = textResId;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bonus, container);
        // If binding fails or textResId names no string, for instance 0, the exception is caught
        // and the view is returned without text.
        try {
            ButterKnife.bind(this, view);
            mTextView.setText(textResId);
        } catch (Exception ignored) {
        }
        return view;
    }

    /**
     * Closing through dismiss does not notify the callback; only the two buttons do.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each button notifies the callback, if one is set, first, then closes.
     */
    @OnClick
    public void onClickNo() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @OnClick
    public void onClickYes() {
        if (listener != null) {
            listener.onConfirm();
        }
        super.dismiss();
    }

    public interface Callback {
        void onDismiss();

        void onConfirm();
    }
}
