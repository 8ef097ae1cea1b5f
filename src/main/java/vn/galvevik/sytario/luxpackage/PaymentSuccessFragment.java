/*
 * Dialog fragment summarising a finished payment. It reads up to seven strings from its arguments
 * (card number, transaction id, time, payment, amount, promotion code, total) and shows each one
 * in its own row. The host activity must implement PaymentSuccessListener, which onAttach checks,
 * and the Done button reports onDone to it. Rows are only ever made visible here, never hidden, so
 * a row whose argument is empty keeps whatever visibility the layout gives it.
 */
package vn.galvevik.sytario.luxpackage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class PaymentSuccessFragment extends DialogFragment
{
    public static final int DEFAULT_CODE = 0;
    private TextView cardNumberText;
    private View cardNumberRow;
    private TextView transactionIdText;
    private View transactionIdRow;
    private TextView transactionTimeText;
    private View transactionTimeRow;
    private TextView paymentText;
    private View paymentRow;
    private TextView moneyAmountText;
    private View moneyAmountRow;
    private TextView promotionCodeText;
    private View promotionCodeRow;
    private TextView payTotalText;
    private View payTotalRow;
    /**
     * Set in onAttach to the host activity; it is the only callback target this fragment has.
     */
    private PaymentSuccessListener listener;

    @Override
    public void onAttach(Context paramContext)
    {
        super.onAttach(paramContext);
        try
        {
            // The cast throws if the host does not implement the interface; the catch rethrows
            // that as a ClassCastException with its own message, so the fragment cannot attach to
            // any other activity.
            this.listener = (PaymentSuccessListener)getActivity();
            return;
        }
        catch (Exception localException)
        {
            throw new ClassCastException("activity must be implement PaymentSuccessFragmentListener");
        }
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
        View localView = paramLayoutInflater.inflate(2131558529, paramViewGroup, false);
        // Each value has a TextView for its text and a row view whose visibility is switched on
        // when the value is present; both are looked up once here and kept in fields.
        this.cardNumberText = ((TextView)localView.findViewById(2131362832));
        this.transactionIdText = ((TextView)localView.findViewById(2131362855));
        this.transactionTimeText = ((TextView)localView.findViewById(2131362858));
        this.paymentText = ((TextView)localView.findViewById(2131362857));
        this.moneyAmountText = ((TextView)localView.findViewById(2131362856));
        this.promotionCodeText = ((TextView)localView.findViewById(2131362850));
        this.payTotalText = ((TextView)localView.findViewById(2131362843));
        this.cardNumberRow = localView.findViewById(2131362320);
        this.transactionIdRow = localView.findViewById(2131362326);
        this.transactionTimeRow = localView.findViewById(2131362329);
        this.paymentRow = localView.findViewById(2131362328);
        this.moneyAmountRow = localView.findViewById(2131362327);
        this.promotionCodeRow = localView.findViewById(2131362325);
        this.payTotalRow = localView.findViewById(2131362324);
        ((Button)localView.findViewById(2131362015)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramAnonymousView)
            {
                if (PaymentSuccessFragment.this.listener != null) {
                    PaymentSuccessFragment.this.listener.onDone();
                }
            }
        });
        // paramBundle is reused to hold the fragment arguments, so the saved instance state passed
        // in is not read.
        paramBundle = getArguments();
        if (paramBundle != null)
        {
            String cardNumber = paramBundle.getString("card_number");
            String transactionId = paramBundle.getString("transaction_id");
            String transactionTime = paramBundle.getString("transaction_time");
            String payment = paramBundle.getString("transaction_payment");
            String moneyAmount = paramBundle.getString("money_amount");
            String promotionCode = paramBundle.getString("promotion_code");
            String payTotal = paramBundle.getString("pay_total");
            // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty string
            // both leave the row untouched; a value such as "1234" makes the card row visible with
            // that text.
            if (!TextUtils.isEmpty(cardNumber))
            {
                this.cardNumberRow.setVisibility(View.VISIBLE);
                this.cardNumberText.setText(cardNumber);
            }
            if (!TextUtils.isEmpty(transactionId))
            {
                this.transactionIdRow.setVisibility(View.VISIBLE);
                this.transactionIdText.setText(transactionId);
            }
            if (!TextUtils.isEmpty(transactionTime))
            {
                this.transactionTimeRow.setVisibility(View.VISIBLE);
                this.transactionTimeText.setText(transactionTime);
            }
            if (!TextUtils.isEmpty(payment))
            {
                this.paymentRow.setVisibility(View.VISIBLE);
                this.paymentText.setText(payment);
            }
            if (!TextUtils.isEmpty(moneyAmount))
            {
                this.moneyAmountRow.setVisibility(View.VISIBLE);
                this.moneyAmountText.setText(moneyAmount);
            }
            if (!TextUtils.isEmpty(promotionCode))
            {
                this.promotionCodeRow.setVisibility(View.VISIBLE);
                this.promotionCodeText.setText(promotionCode);
            }
            if (!TextUtils.isEmpty(payTotal))
            {
                this.payTotalRow.setVisibility(View.VISIBLE);
                this.payTotalText.setText(payTotal);
            }
        }
        return localView;
    }

    /**
     * Contract the host activity must implement; onDone is called each time the Done button is
     * pressed.
     */
    public static abstract interface PaymentSuccessListener
    {
        public abstract void onDone();
    }
}
