/*
 * Shows the top-up screen for one card. The caller passes the card and the top-up config; the
 * screen lists price choices and payment channels, and confirm sends the user to the chosen
 * channel. Bank payment takes two steps, a bank list and then a detail screen, while wallet
 * payment goes straight to MomoActivity. Each step is started for a result, and onActivityResult
 * finishes this screen with RESULT_OK only when the last step of either path reports success,
 * which passes that outcome back to its own caller.
 */
package vn.galvevik.sytario.recharge;

import adapter.PayTypeAdapter;
import adapter.PriceAdapter;

import app.common.Utils;
import app.model.Card;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.objects.TopUpConfig;
import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.ToolBarHelper;
import vn.galvevik.sytario.recharge.momo.MomoActivity;
import vn.galvevik.sytario.recharge.vimobank.OnlineBankListActivity;
import vn.galvevik.sytario.recharge.vimobank.RechargeDetailActivity;

public class RechargeFccActivity extends BaseActivity {

    /**
     * Selected price, set by onClickConfirm and read again in onActivityResult when the bank list
     * returns, so it must be set before a bank is chosen.
     */
    private String amount;

    private TopUpConfig topUpConfig;
    private Card topUpRequest;

    private PriceAdapter priceAdapter;
    private PayTypeAdapter payTypeAdapter;

    @BindView(R.id.ry_list_value)
    RecyclerView mRecyclerViewValue;
    @BindView(R.id.ry_list_pay_type)
    RecyclerView mRecyclerViewPayType;
    @BindView(R.id.textViewStep1)
    TextView mTextViewStep1;
    @BindView(R.id.textViewFccPan)
    TextView textViewPan;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, which leaves this screen open so the user
        // can choose again.
        if (resultCode == RESULT_OK)
            try {
                // Request code 9162 answers the bank list started in onClickConfirm; its "result"
                // extra names the chosen bank, which is forwarded with the card's pan and the
                // stored amount.
                if (requestCode == 9162) {
                    String pan = topUpRequest.getPan();
                    String userInput = amount;
                    String selectedBank = data.getStringExtra("result");
                    Intent intent = new Intent(this, RechargeDetailActivity.class);
                    intent.putExtra("pan", pan);
                    intent.putExtra("amount", userInput);
                    intent.putExtra("bank", selectedBank);
                    startActivityForResult(intent, 1477);
                } else if (requestCode == 1477) {
                    // Codes 1477 and 1466 are the final steps of the bank and wallet paths;
                    // finishing with RESULT_OK hands the success on to whoever started this
                    // screen.
                    setResult(RESULT_OK);
                    finish();
                } else if (requestCode == 1466) {
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception ignored) {
            }
    }

    @OnClick(R.id.buttonConfirm)
    public void onClickConfirm() {
        try {
            // A missing adapter or no selected price stops here with a hint, and nothing is
            // started.
            if (priceAdapter == null || priceAdapter.getSelectedValue() == null) {
                Toast.makeText(this, R.string.hint_select_value, Toast.LENGTH_SHORT).show();
                return;
            }
            amount = priceAdapter.getSelectedValue();

            // Pay type codes other than these two do nothing. Any exception while reading the
            // selection or starting a screen shows the same hint toast as an empty price.
            if ("VIMO_BANKING".equals(payTypeAdapter.getSelectedPayType().getCode())) {
                Intent selectBank = new Intent(this, OnlineBankListActivity.class);
                startActivityForResult(selectBank, 9162);
            } else if ("MOMO_WALLET".equals(payTypeAdapter.getSelectedPayType().getCode())) {
                String pan = topUpRequest.getPan();
                String userInput = amount;
                Intent intent = new Intent(this, MomoActivity.class);
                intent.putExtra("pan", pan);
                intent.putExtra("amount", userInput);
                startActivityForResult(intent, 1466);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.hint_select_value, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_fcc);

        new ProgressHelper(this);
        ButterKnife.bind(this);

        // Both extras must be present, because the lines below dereference the card and the config
        // without checks.
        topUpRequest = (Card) getIntent().getSerializableExtra("input");
        topUpConfig = (TopUpConfig) getIntent().getSerializableExtra("config");

        new ToolBarHelper(this, findViewById(android.R.id.content))
                .setTitle(getString(R.string.recharge_label) + " • " + topUpRequest.getCurrency());

        mTextViewStep1.setText(Utils.fromHtml(String.format(getString(R.string.recharge_step_1), topUpRequest.getCurrency())));

        textViewPan.setText(String.format(getString(R.string.recharge_pan), topUpRequest.getPan()));

        priceAdapter = new PriceAdapter(this, topUpConfig.getLstPrice());
        // Prices sit in a three-column grid, so six prices fill two rows; channels use a plain
        // vertical list.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewValue.setLayoutManager(manager);
        mRecyclerViewValue.setAdapter(priceAdapter);

        payTypeAdapter = new PayTypeAdapter(this, topUpConfig.getLstChanelConfig());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewPayType.setLayoutManager(layoutManager);
        mRecyclerViewPayType.setAdapter(payTypeAdapter);
    }
}
