/*
 * Dialog fragment with two buttons: one reports onConfirm and the other onCancel to an optional
 * listener, and each then dismisses the dialog. Callers build it through newInstance, which sets
 * the listener, and add it with show, which commits without a state check. A dismissal of any kind
 * finishes the host activity, so this dialog is the last step of that screen.
 */
package vn.galvevik.sytario.luxpackage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class CarScheduleSuccessDialog extends DialogFragment
{
    private CarScheduleSuccessListener listener;

    /**
     * The listener is kept only in this field, not in the arguments bundle, so an instance the
     * framework rebuilds through the no-argument constructor starts with it null, and the buttons
     * then only dismiss.
     */
    public static CarScheduleSuccessDialog newInstance(CarScheduleSuccessListener paramCarScheduleSuccessListener)
    {
        CarScheduleSuccessDialog localCarScheduleSuccessDialog = new CarScheduleSuccessDialog();
        localCarScheduleSuccessDialog.listener = paramCarScheduleSuccessListener;
        return localCarScheduleSuccessDialog;
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setStyle(2, 2132017471);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, final ViewGroup paramViewGroup, Bundle paramBundle)
    {
        // Inflated with attachToRoot false because the dialog fragment attaches the returned view
        // itself.
        View localView = paramLayoutInflater.inflate(2131558530, paramViewGroup, false);
        ((Button)localView.findViewById(2131361952)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramAnonymousView)
            {
                // The listener is notified before dismiss() runs, for both buttons.
                if (CarScheduleSuccessDialog.this.listener != null) {
                    CarScheduleSuccessDialog.this.listener.onConfirm();
                }
                CarScheduleSuccessDialog.this.dismiss();
            }
        });
        ((Button)localView.findViewById(2131361958)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramAnonymousView)
            {
                if (CarScheduleSuccessDialog.this.listener != null) {
                    CarScheduleSuccessDialog.this.listener.onCancel();
                }
                CarScheduleSuccessDialog.this.dismiss();
            }
        });
        return localView;
    }

    public void show(FragmentManager paramFragmentManager)
    {
        FragmentTransaction localTransaction = paramFragmentManager.beginTransaction();
        // Added under a fixed tag with no container, so the fragment appears only as its own
        // dialog.
        localTransaction.add(this, "CarScheduleSuccessListener");
        // commitAllowingStateLoss lets show run even after the host has saved its state, where
        // commit would throw; the add may then be lost if that saved state is restored.
        localTransaction.commitAllowingStateLoss();
    }

    /**
     * Any dismissal, by either button or otherwise, also calls finish() on the host activity
     * when that is non-null.
     */
    @Override
    public void onDismiss(DialogInterface paramDialogInterface)
    {
        super.onDismiss(paramDialogInterface);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static abstract interface CarScheduleSuccessListener
    {
        public abstract void onCancel();

        public abstract void onConfirm();
    }
}
