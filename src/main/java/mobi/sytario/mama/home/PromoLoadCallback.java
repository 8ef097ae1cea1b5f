/*
 * Fetches the promotion list for the activity's country and shows it in the fragment's promo
 * section, hiding the section when the list is empty or the call fails. buildRequest sends the
 * request, parseResponse stores the promotions read from the reply, and onSuccess uses that stored
 * list.
 */
package mobi.sytario.mama.home;

import android.view.View;

import java.util.List;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.feed.ui.PromoAdapter;

import vn.galvevik.common.objects.MamaPromo;

/**
 * Callbacks for the HomeFragment promo items list.
 */
class PromoLoadCallback implements ApiCallbacks.ApiCallback {

    final HomeFragment fragment;
    private List<MamaPromo> promos;

    PromoLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public String buildRequest(HttpClient2 client) {
        try {
            JSONObject requestObject = new JSONObject();
            // The body names the promotion service and carries the country code from the activity
            // config; any exception returns null instead of a response string.
            requestObject.put("serviceName", "FMM_GET_LIST_PROMOTION");
            requestObject.put("countryCode", fragment.baseActivity.config.getCountryCode());
            return client.post(ApiEndpoints.PROMOTION_LIST, requestObject.toString());
        } catch (Exception exp) {
            // ignore me
        }
        return null;
    }

    @Override
    public void onError(JSONObject json) {
        fragment.promoView.setVisibility(View.GONE);
        fragment.promoLoadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        try {
            // A missing lstPromotion key throws and returns false; a present but empty array still
            // returns true and is handled in onSuccess.
            promos = (List<MamaPromo>) new com.google.gson.Gson().fromJson(json.get("lstPromotion").toString(),
                    new com.google.gson.reflect.TypeToken<List<MamaPromo>>() {
                    }.getType());

            return true;
        } catch (Exception exp) {
            // ignore me
        }
        return false;
    }

    @Override
    public void onSuccess() {
        // An empty or missing list is shown like an error; onError ignores its argument, so
        // passing null hides both views.
        if (promos == null || promos.isEmpty()) {
            onError(null);
            return;
        }

        fragment.mRecyclerViewPromo.setAdapter(new PromoAdapter(fragment.baseActivity, promos));
        fragment.promoView.setVisibility(View.VISIBLE);
        fragment.promoLoadingView.setVisibility(View.GONE);
    }


}
