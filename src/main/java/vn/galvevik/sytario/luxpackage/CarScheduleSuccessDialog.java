package vn.galvevik.sytario.luxpackage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.F_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k_2;

/**
 * Confirmation dialog whose two buttons report to a CarScheduleSuccessListener.
 */
public class CarScheduleSuccessDialog extends k_2
{
    private CarScheduleSuccessListener listener;

    /**
     * The listener is set only here, not in the arguments. A dialog built any other way has a null
     * listener, which the click handlers allow.
     */
    public static CarScheduleSuccessDialog newInstance(CarScheduleSuccessListener paramCarScheduleSuccessListener)
    {
        CarScheduleSuccessDialog localCarScheduleSuccessDialog = new CarScheduleSuccessDialog();
        localCarScheduleSuccessDialog.listener = paramCarScheduleSuccessListener;
        return localCarScheduleSuccessDialog;
    }

    @Override
    public void J0(Bundle paramBundle)
    {
        super.J0(paramBundle);
        X1(2, 2132017471);
    }

    @Override
    public View K0(LayoutInflater paramLayoutInflater, final ViewGroup paramViewGroup, Bundle paramBundle)
    {
        View localView = paramLayoutInflater.inflate(2131558530, paramViewGroup, false);
        ((Button)localView.findViewById(2131361952)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramAnonymousView)
            {
                // The listener is notified before M1() runs, for both buttons.
                if (CarScheduleSuccessDialog.this.listener != null) {
                    CarScheduleSuccessDialog.this.listener.onConfirm();
                }
                CarScheduleSuccessDialog.this.M1();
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
                CarScheduleSuccessDialog.this.M1();
            }
        });
        return localView;
    }

    public void show(FragmentManager paramFragmentManager)
    {
        F_2 localTransaction = paramFragmentManager.i();
        localTransaction.c(this, "CarScheduleSuccessListener");
        localTransaction.f();
    }

    /**
     * Any dismissal, by either button or otherwise, also calls finish() on the object from S()
     * when that is non-null.
     */
    @Override
    public void onDismiss(DialogInterface paramDialogInterface)
    {
        super.onDismiss(paramDialogInterface);
        if (S() != null) {
            S().finish();
        }
    }

    public static abstract interface CarScheduleSuccessListener
    {
        public abstract void onCancel();

        public abstract void onConfirm();
    }
}
