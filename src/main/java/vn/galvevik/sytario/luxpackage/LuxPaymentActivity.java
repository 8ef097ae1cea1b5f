/*
 * Checkout screen for a paid package passed in the "package" extra. It shows the price, a zero fee
 * and the total, plus the active card from SessionManager, or an add-card button when there is
 * none. Both card views open PaymentActivity in select mode, and a RESULT_OK reply reloads the
 * active card. Pay sends a pay-register-package request through LoginAction with
 * PackageRegisterCallback. On finish, that callback calls showPaymentSuccess, which adds a
 * PaymentSuccessFragment. The fragment's onDone closes this screen with RESULT_OK.
 */
package vn.galvevik.sytario.luxpackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.model.Card;

import app.format.TextFormat;

import mobi.sytario.core.BaseActivity;

import app.fare.PackageInfo2;

import org.json.JSONObject;

import login.LoginAction;

import app.session.SessionManager;
import app.session.UserProfile;

import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.R;

public class LuxPaymentActivity extends BaseActivity implements PaymentSuccessFragment.PaymentSuccessListener {
    /**
     * Active card as of the last refreshCard. Null means no card, and then the pay button does
     * nothing.
     */
    private Card card;
    private View cardInfoView;
    private ImageView cardIconView;
    private TextView cardNumberView;
    /**
     * Package read from the launching intent. If the extra is absent it is null and the price
     * views keep their layout text.
     */
    private PackageInfo2 selectedPackage;
    private View addCardView;
    private TextView titleView;
    private TextView priceView;
    private View dividerView;
    private TextView feeLabelView;
    private TextView feeView;
    private TextView totalLabelView;
    private TextView totalView;
    Button payButton;

    /**
     * Static so that PayClickListener can call it with the activity. Without a card it returns at
     * once. Otherwise the pay button is disabled until PackageRegisterCallback re-enables it in
     * onFailure or onFinish.
     */
    static void registerPackage(LuxPaymentActivity activity) {
        if (activity.card != null) {
            activity.payButton.setEnabled(false);
            try {
                long cardId = activity.card.getCardId();
                long accountId = UserProfile.getCurrent().getSytarioId();
                String packageId = activity.selectedPackage.getPackageId();
                JSONObject request = new JSONObject();
                request.put("cardId", cardId);
                request.put("sytarioId", accountId);
                request.put("packageId", packageId);
                // The request carries the card id, the account's sytario id and the package id. A
                // failure before start, such as a null selectedPackage, is swallowed.
                new LoginAction("cfcb.psm.pay-register-package", request, new PackageRegisterCallback(activity)).start();
            } catch (Exception ignored) {
            }
        }
    }

    static void showPaymentSuccess(LuxPaymentActivity activity, String transactionId, String transactionTime) {
        // Start index of the last four digits. A 16-digit PAN gives 12, so the result is "**** "
        // plus its last four. A PAN of four or fewer characters gives its own length, an empty
        // suffix and just "**** ".
        int start = activity.card.getPan().length() > 4 ? activity.card.getPan().length() - 4 : activity.card.getPan().length();
        String payment = new StringBuilder("**** ").append(activity.card.getPan().substring(start)).toString();
        // Price formatted by TextFormat, then a space, then the session currency unit.
        String amount = String.format("%s %s", TextFormat.formatWithUnit(activity.selectedPackage.getPrice(), null), SessionManager.getInstance().getClient().getCurrencyUnit());
        // Only the transaction id, time, masked card and amount are filled in. The card number,
        // promotion code and total keys are put as null.
        int mode = PaymentSuccessFragment.DEFAULT_CODE;
        Bundle bundle = new Bundle();
        bundle.putString("card_number", null);
        bundle.putString("transaction_id", transactionId);
        bundle.putString("transaction_time", transactionTime);
        bundle.putString("transaction_payment", payment);
        bundle.putString("money_amount", amount);
        bundle.putString("promotion_code", null);
        bundle.putString("pay_total", null);
        Fragment fragment = new PaymentSuccessFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Added by tag with no container id, so the fragment is not placed into any view group of
        // this layout.
        transaction.add(fragment, "PaymentSuccessFragment");
        transaction.commit();
    }

    private void refreshCard() {
        // Reads the session's active card on every call, so a card chosen in PaymentActivity
        // appears once that screen returns.
        this.card = SessionManager.getInstance().getActive();
        if (this.card != null) {
            this.addCardView.setVisibility(View.GONE);
            this.cardInfoView.setVisibility(View.VISIBLE);
            this.cardIconView.setImageDrawable(this.card.getIcon());
            // Show only the last four digits of the card number
            String number = new StringBuilder("**** ").append(this.card.getPan().substring(this.card.getPan().length() > 4 ? this.card.getPan().length() - 4 : this.card.getPan().length())).toString();
            this.cardNumberView.setText(number);
            return;
        }
        this.addCardView.setVisibility(View.VISIBLE);
        this.cardInfoView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the card selector started by openCardSelector. A cancelled or any
        // other result leaves the shown card as it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            refreshCard();
        }
    }

    @Override
    public void onDone() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lux_payment);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.package_register);
        this.titleView = findViewById(R.id.title);
        this.priceView = findViewById(R.id.price);
        this.dividerView = findViewById(R.id.view_divider);
        this.feeLabelView = findViewById(R.id.transaction_fee_label);
        this.feeView = findViewById(R.id.transaction_fee);
        this.totalLabelView = findViewById(R.id.transaction_total_label);
        this.totalView = findViewById(R.id.transaction_total);
        this.cardIconView = findViewById(R.id.card_icon);
        this.cardNumberView = findViewById(R.id.card_number);
        this.addCardView = findViewById(R.id.card_add_button);
        this.addCardView.setOnClickListener(new CardSelectClickListener(this));
        this.cardInfoView = findViewById(R.id.card_info_view);
        this.cardInfoView.setOnClickListener(new CardChangeClickListener(this));
        this.payButton = findViewById(R.id.pay_button);
        this.payButton.setOnClickListener(new PayClickListener(this));
        this.selectedPackage = (PackageInfo2) getIntent().getSerializableExtra("package");
        // Price and total show the raw package price, not passed through TextFormat as on the
        // receipt. The fee is always shown as 0.
        if (this.selectedPackage != null) {
            this.priceView.setText(String.valueOf(this.selectedPackage.getPrice()));
            this.feeView.setText("0");
            this.totalView.setText(String.valueOf(this.selectedPackage.getPrice()));
        }
        refreshCard();
    }

    public void openCardSelector() {
        Intent intent = new Intent(this, PaymentActivity.class);
        // The extras select PaymentActivity's mode. The result comes back to onActivityResult with
        // request code 1.
        intent.putExtra("view_mode", 0);
        intent.putExtra("select_mode", 1);
        startActivityForResult(intent, 1);
    }
}
