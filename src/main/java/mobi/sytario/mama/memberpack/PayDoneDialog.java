package mobi.sytario.mama.memberpack;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.sytario.mama.R;

import uibase.BaseDialogFragment;

/**
 * Shown by PaymentCallback after a successful purchase, when the result is already RESULT_OK.
 */
public class PayDoneDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sytario_on_premise_dialog_ok, container, false);
        view.findViewById(R.id.tv_ok).setOnClickListener(new PayDoneCloseClickListener(this));
        return view;
    }

    // Closing the dialog also closes the screen that opened it
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The finish is skipped when there is no activity.
        if (getActivity() != null)
            getActivity().finish();
    }
}
