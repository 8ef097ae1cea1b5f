/*
 * Runs a wallet payment for a card top-up and then checks how it ended. Confirm posts the pan and
 * amount to the capture endpoint, and MomoCaptureCallback stores the returned orderId, deeplink
 * and payUrl in this activity's fields before opening the wallet app or web page. When the user
 * comes back, onResume sees the stored orderId and queries the order status, and
 * MomoStatusCallback then opens RechargeSuccessActivity or shows a failure dialog. The success
 * screen's OK result makes this activity finish with OK as well.
 */
package vn.galvevik.sytario.recharge.momo;

import app.config.HttpRequest;
import app.format.TextFormat;
import app.session.SessionManager;
import app.session.UserProfile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Objects;

import mobi.sytario.core.BaseActivity;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.ToolBarHelper;

public class MomoActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * These fields are package-visible because both callbacks read and overwrite them; orderId
     * also marks that a status check is still pending.
     */
    String pan;
    String orderId;
    String deeplink;
    String payUrl;
    private String amount;

    @BindView(R.id.textViewPan)
    TextView mTextViewPan;
    @BindView(R.id.textViewAmount)
    TextView mTextViewAmount;
    @BindView(R.id.textViewType)
    TextView mTextViewType;

    ProgressHelper loadingView;

    public static void queryPaymentStatus(MomoActivity momoActivity) {
        // A null activity throws here, outside the try, instead of being skipped.
        Objects.requireNonNull(momoActivity);
        try {
            JSONObject requestBody = new JSONObject();
            // The body carries only the orderId, so the query needs the value stored by the
            // capture callback or read from the deep link.
            requestBody.put("orderId", momoActivity.orderId);

            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.setPath("sytario-on-premise-core.passenger-query-status-order");
            builder.setBody(requestBody);
            builder.setListener(new MomoStatusCallback(momoActivity));
            builder.build().start();

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            if (requestCode == 542) {
                setResult(RESULT_OK);
                finish();
            }
    }

    @OnClick(R.id.buttonConfirm)
    public void onClickConfirm() {
        try {
            JSONObject body = new JSONObject();
            body.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            body.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            // amount must be a whole-number string. Null or anything else throws
            // NumberFormatException, which is caught, and no request is sent.
            body.put("amount", Long.parseLong(amount));
            body.put("pan", pan);

            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.setBody(body);
            builder.setPath("sytario-on-premise-core.passenger-capture-momo-wallet");
            builder.setListener(new MomoCaptureCallback(this));

            builder.build().start();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_momo);
        ButterKnife.bind(this);
        new ToolBarHelper(this, findViewById(android.R.id.content)).setTitle(getString(R.string.recharge_momo_title));

        String action = getIntent().getAction();
        Uri data = getIntent().getData();

        // Restored state, a return from MoMo by deep link, or a fresh start from the recharge screen
        if (savedInstanceState != null) {
            savedInstanceState.toString();
            pan = savedInstanceState.getString("pan");
            amount = savedInstanceState.getString("amount");
            orderId = savedInstanceState.getString("orderId");
            deeplink = savedInstanceState.getString("deeplink");
            payUrl = savedInstanceState.getString("payUrl", payUrl);
        } else if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // On this path pan is never set, so the pan field shows empty text.
            orderId = data.getQueryParameter("orderId");
            amount = data.getQueryParameter("amount");
        } else {
            pan = getIntent().getStringExtra("pan");
            amount = getIntent().getStringExtra("amount");
        }

        UserProfile.getCurrent();
        loadingView = new ProgressHelper(this);

        mTextViewPan.setText(pan);
        // Amount is shown with the current country's currency unit; a missing amount gives empty
        // text.
        mTextViewAmount.setText(amount != null ? String.format("%s %s", TextFormat.formatParsed(amount, null), SessionManager.getInstance().getClient().getCurrencyUnit()) : "");
        mTextViewType.setText(R.string.recharge_momo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending order means the user came back from MoMo: check how the payment ended
        if (orderId != null) {
            // Posting to the view's queue runs the query after the current resume work is done,
            // not inside onResume itself.
            mTextViewPan.post(() -> queryPaymentStatus(this));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving orderId lets onResume still run the status check if the activity is recreated
        // while the user is in the wallet app.
        outState.putString("orderId", orderId);
        outState.putString("pan", pan);
        outState.putString("amount", amount);
    }
}
