/*
 * Loads the top-up configuration for the card shown in CardDetailActivity and decides whether the
 * recharge button appears. buildRequest posts FCC_TOPUP_CONFIG with the passenger id and the
 * static card's pan, and parseResponse stores the parsed TopUpConfig in the activity. onSuccess
 * shows the recharge button only for cards that pass every check. When the activity was opened
 * with topUp true, it goes straight into recharge.
 */
package vn.galvevik.sytario;

import android.app.Activity;
import android.view.View;
import org.json.JSONObject;

import com.google.gson.Gson;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.session.UserProfile;
import vn.galvevik.common.objects.TopUpConfig;

class TopUpConfigLoader implements ApiCallbacks.ApiCallback {
    final CardDetailActivity activity;

    TopUpConfigLoader(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public String buildRequest(HttpClient2 http) {
        try {
            JSONObject data = new JSONObject();
            data.put("serviceName", "FCC_TOPUP_CONFIG");
            data.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            data.put("pan", CardDetailActivity.card.getPan());
            return http.post(ApiEndpoints.SERVICE_URL, data.toString());
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        this.activity.topUpConfig = new Gson().fromJson(json.toString(), TopUpConfig.class);
        // A null parse result counts as failure.
        return this.activity.topUpConfig != null;
    }

    @Override
    public void onStart() {
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        try {
            this.activity.loadingView.setVisibility(View.GONE);
            // Every check must pass: identification card 1, type CARD_PERSONAL, a non-null and
            // non-empty channel list, and a non-null price list. For example, an empty channel
            // list hides the button.
            if (CardDetailActivity.card.getIdentificationCard() == 1 && "CARD_PERSONAL".equals(CardDetailActivity.card.getFccType()) && this.activity.topUpConfig.getLstChanelConfig() != null && !this.activity.topUpConfig.getLstChanelConfig().isEmpty() && this.activity.topUpConfig.getLstPrice() != null) {
                this.activity.buttonRecharge.setVisibility(View.VISIBLE);
                // PaymentCardCallback sets the topUp extra, so a card reached from payment sets
                // RESULT_OK and opens recharge at once.
                if (this.activity.getIntent().getBooleanExtra("topUp", false)) {
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.onClickRecharge();
                    return;
                }
                return;
            }
            this.activity.buttonRecharge.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(JSONObject json) {
        // On error only the loading view is hidden; the recharge button keeps whatever visibility
        // it had.
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
