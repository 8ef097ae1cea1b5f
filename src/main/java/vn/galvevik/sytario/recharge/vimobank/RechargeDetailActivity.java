package vn.galvevik.sytario.recharge.vimobank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;

import api.IssueLoader;
import app.format.TextFormat;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.Dialog;
import vn.galvevik.common.json.Bank;
import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.ToolBarHelper;
import vn.galvevik.sytario.recharge.RechargeSuccessActivity;

/**
 * An online-bank top-up before it is paid: the card ("pan"), the amount and the bank chosen (JSON
 * in "bank"). Confirm asks RECHARGE_CHECKOUT for the bank's checkout page (RechargeCheckoutCallback,
 * which opens CheckoutWebActivity, request 2748); the page's receipt data opens
 * RechargeSuccessActivity (542), whose RESULT_OK closes this screen with RESULT_OK
 * (RechargeFccActivity's request 1477); a page that answers RESULT_CANCELED (the payment refused)
 * shows the failure message, as the MoMo top-up does.
 */
public class RechargeDetailActivity extends BaseActivity {

    String pan;
    ProgressHelper progressDialog;
    private String amount;
    private Bank bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        new ToolBarHelper(this).setTitle(getString(R.string.recharge_label));
        pan = getIntent().getStringExtra("pan");
        amount = getIntent().getStringExtra("amount");
        bank = new Gson().fromJson(getIntent().getStringExtra("bank"), Bank.class);
        progressDialog = new ProgressHelper(this);
        ((TextView) findViewById(R.id.textViewPan)).setText(pan);
        ((TextView) findViewById(R.id.textViewAmount)).setText(TextFormat.formatParsed(amount, SessionManager.getInstance().getClient().getCurrencyUnit()));
        ((TextView) findViewById(R.id.textViewBank)).setText(bank.getBankName());
        findViewById(R.id.buttonConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });
    }

    private void checkout() {
        try {
            JSONObject body = new JSONObject();
            body.put("serviceName", "RECHARGE_CHECKOUT");
            body.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            body.put("pan", pan);
            body.put("amount", Long.parseLong(amount));
            body.put("bankCode", bank.getBankCode());
            progressDialog.show("");
            new IssueLoader(new RechargeCheckoutCallback(this, body)).load();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (requestCode == 2748) {
                Dialog.withMessage(getString(R.string.activity_recharge_transaction_failed_desc)).showDialog(getSupportFragmentManager());
            }
            return;
        }
        if (requestCode == 2748) {
            Intent intent = new Intent(this, RechargeSuccessActivity.class);
            intent.putExtra("data", data.getStringExtra("data"));
            startActivityForResult(intent, 542);
        } else if (requestCode == 542) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
