/*
 * Drives one promotion list request for PromotionFragment: it posts the query, fills the
 * fragment's shared promotions list from the reply, and toggles the loading and empty views around
 * the load.
 */
package app.promotion;

import android.view.View;
import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.session.SessionManager;
import app.session.UserProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.json.JSONObject;
import vn.galvevik.common.json.NotificationInfo;

class PromotionListCallback implements ApiCallbacks.ApiCallback {

	final PromotionFragment fragment;

	PromotionListCallback(PromotionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		try {
			fragment.adapter.notifyDataSetChanged();
			fragment.loadingView.setVisibility(View.GONE);
			// onStart hides the empty view first, so it shows only when a finished load left
			// no items.
			if (fragment.adapter.getItemCount() == 0) fragment.emptyView.setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	@Override
	public void onStart() {
		fragment.loadingView.setVisibility(View.VISIBLE);
		fragment.emptyView.setVisibility(View.GONE);
	}

	@Override
	public String buildRequest(HttpClient2 httpClient2) {
		// Builds a body with the GET_LIST_PROMOTION service name, the client's country code and
		// the passenger id; any failure, including missing session data, returns null instead of a
		// response string.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("serviceName", "GET_LIST_PROMOTION");
			jsonObject.put("countryCode", SessionManager.getInstance().getClient().getCountryCode());
			jsonObject.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
			return httpClient2.post(ApiEndpoints.PROMOTION_LIST, jsonObject.toString());
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public boolean parseResponse(JSONObject jsonObject) {
		try {
			// The list is cleared before parsing, so a reply without lstPromotion, which throws
			// and returns false, leaves it empty rather than stale.
			fragment.promotions.clear();
			List<NotificationInfo> infoList = new Gson().fromJson(jsonObject.get("lstPromotion").toString(), new TypeToken<List<NotificationInfo>>() {
			}.getType());
			fragment.promotions.addAll(infoList);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reported errors leave the views unchanged.
	 */
	@Override
	public void onError(JSONObject jsonObject) {

	}
}
