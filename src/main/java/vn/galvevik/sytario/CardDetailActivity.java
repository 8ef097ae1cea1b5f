package vn.galvevik.sytario;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.IssueLoader;

import app.model.Card;
import app.session.UserProfile;
import app.settings.LinkCardService;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.objects.TopUpConfig;
import vn.galvevik.customview.MessageDialog;
import vn.galvevik.sytario.recharge.RechargeFccActivity;

/**
 * Shows one linked card (extra "cardData") and lets the passenger make it the default card, stop
 * it being the default, or delete it. Each change goes through LinkCardService, and
 * CardStatusCallback applies it and sets RESULT_OK for PaymentActivity (request 29836). Recharge
 * shows when the card's top-up config allows it (TopUpConfigLoader) and opens RechargeFccActivity,
 * whose RESULT_OK is passed on to PaymentActivity, which then reloads the balance.
 */
public class CardDetailActivity extends BaseActivity {

    static Card card;

    TextView btn_make_default;

    private TextView statusView;

    TopUpConfig topUpConfig;

    View loadingView;

    View buttonRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        card = (Card) getIntent().getSerializableExtra("cardData");
        new ToolBarHelper(this).setTitle(getString(R.string.card_detail_title));
        ((ImageView) findViewById(R.id.imgIcon)).setImageDrawable(card.getIcon());
        ((TextView) findViewById(R.id.lblTitle)).setText(card.getCardType());
        ((TextView) findViewById(R.id.lblSubtitle)).setText(card.getPan());
        statusView = findViewById(R.id.lblStatus);
        btn_make_default = findViewById(R.id.btn_make_default);
        showStatus(card.getStatus());
        btn_make_default.setText("ACTIVE".equals(card.getStatus()) ? R.string.card_unset_default : R.string.card_set_default);
        btn_make_default.setOnClickListener(new CardStatusClickListener(this));
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        loadingView = findViewById(R.id.loading_view);
        buttonRecharge = findViewById(R.id.btn_recharge);
        buttonRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRecharge();
            }
        });
        // The top-up config decides whether recharge shows (TopUpConfigLoader).
        new IssueLoader(new TopUpConfigLoader(this)).load();
    }

    void onClickRecharge() {
        Intent intent = new Intent(this, RechargeFccActivity.class);
        intent.putExtra("input", card);
        intent.putExtra("config", topUpConfig);
        startActivityForResult(intent, 1478);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    void showStatus(String status) {
        statusView.setText("ACTIVE".equals(status) ? R.string.card_status_default : R.string.card_status_other);
    }

    private void confirmDelete() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setHeaderText(getString(R.string.card_delete_title));
        dialog.setMessage(getString(R.string.card_delete_message));
        dialog.setPrimaryButtonText(getString(R.string.card_delete));
        dialog.setPrimaryButtonListener(new CardDeleteClickListener(this, dialog));
        dialog.setSecondaryButtonText(getString(R.string.dialog_cancel));
        dialog.setSecondaryButtonListener(new CancelDialogClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Code 0 deletes the card, 1 stops it being the default and 2 makes it the default.
     */
    static void changeCardStatus(CardDetailActivity activity, int code, long cardId) {
        LinkCardService service = new LinkCardService(activity, new CardStatusCallback(activity));
        UserProfile user = UserProfile.getCurrent();
        String passengerId = String.valueOf(user.getGrPassengerId());
        if (code == 0) {
            service.deleteLinkCard(passengerId, cardId, user.getMobile());
        } else {
            service.setLinkCardActive(passengerId, cardId, code == 1 ? 1 : 0);
        }
    }
}
