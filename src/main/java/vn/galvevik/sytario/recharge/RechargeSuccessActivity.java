/*
 * Shows the receipt of a finished top-up from a JSON string passed in the "data" extra, which Gson
 * parses into a TopupResult. Pan, order ID, amount, payment label, time, promotion and total are
 * filled from it, with amounts shown in VND. Leaving by done or by back always returns RESULT_OK
 * to the caller.
 */
package vn.galvevik.sytario.recharge;

import com.google.gson.Gson;

import app.format.TextFormat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.json.TopupResult;
import vn.galvevik.sytario.R;

public class RechargeSuccessActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    private TopupResult topupResult;

    @BindView(R.id.textViewPan)
    TextView textViewPan;
    @BindView(R.id.textViewTransId)
    TextView textViewTransId;
    @BindView(R.id.textViewTime)
    TextView textViewTime;
    @BindView(R.id.textViewPayType)
    TextView textViewPayType;
    @BindView(R.id.textViewAmount)
    TextView textViewAmount;
    @BindView(R.id.textViewPromo)
    TextView textViewPromo;
    @BindView(R.id.textViewTotal)
    TextView textViewTotal;

    @Override
    public void onBackPressed() {
        // The result is OK however the user leaves, so MomoActivity, which waits on this screen,
        // finishes as a success.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @OnClick(R.id.buttonDone)
    void onClickDone() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        ButterKnife.bind(this);

        // finish() does not end onCreate, so when parsing throws, the block below still runs and
        // its own catch absorbs the failure.
        try {
            String data = getIntent().getStringExtra("data");
            topupResult = new Gson().fromJson(data, TopupResult.class);
        } catch (Exception ignored) {
            finish();
        }
        try {
            // An empty or null pan shows "..." instead of a blank field.
            textViewPan.setText(!TextUtils.isEmpty(topupResult.getFccPan()) ? topupResult.getFccPan() : "...");
            textViewTransId.setText(topupResult.getOrderTopupId());
            textViewAmount.setText(TextFormat.formatParsed(topupResult.getInputAmount(), "VND"));
            textViewPayType.setText(topupResult.getBankName());
            // The date arrives as epoch millis; anything unparsable is shown as is
            String transactionDate = topupResult.getTransactionDate();
            try {
                long millis = Long.parseLong(transactionDate);
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);
                transactionDate = format.format(calendar.getTime());
            } catch (Exception ignored) {
            }
            textViewTime.setText(transactionDate);
            // No promotion counts as zero: an input of 100000 with no promotion gives a total of
            // 100000, and with a promotion of 5000 gives 105000.
            long promo = 0;
            if (!TextUtils.isEmpty(topupResult.getPromotionAmount()))
                promo = Long.parseLong(topupResult.getPromotionAmount());
            textViewPromo.setText(TextFormat.formatWithUnit(promo, "VND"));

            // If the input amount is not a whole number, parsing throws here and leaves the total
            // blank, because the catch below ends the block.
            long total = Long.parseLong(topupResult.getInputAmount()) + promo;
            textViewTotal.setText(TextFormat.formatWithUnit(total, "VND"));
        } catch (Exception ignored) {
        }
    }
}
