package mobi.sytario.mama.home.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.sytario.mama.R;

import uibase.BaseDialogFragment;

/**
 * Offered for an AWARDED trip: cancel it, ask for another driver, or keep it. Each choice closes
 * the dialog and is passed to the listener.
 */
public class CancelHistoryDialog extends BaseDialogFragment {

    public interface CancelHistoryListener {
        void onConfirm();

        void onSwapDriver();

        void onDismiss();
    }

    private final CancelHistoryListener listener;

    public CancelHistoryDialog() {
        this(null);
    }

    public CancelHistoryDialog(CancelHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_history, container, false);
        view.findViewById(R.id.button_cancel_trip).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        view.findViewById(R.id.button_swap_driver).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onSwapDriver();
        });
        view.findViewById(R.id.button_keep_trip).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onDismiss();
        });
        return view;
    }
}
