/*
 * Loads promotions into ListNotificationActivity through the ApiCallback steps. buildRequest posts
 * GET_LIST_PROMOTION with the client's country code and the passenger id, and parseResponse
 * replaces the activity's notifications list from lstPromotion. onStart shows the loading view and
 * hides the empty view. onSuccess refreshes the adapter, hides the loading view and shows the
 * empty view when no items are left, and onError closes the activity.
 */
package vn.galvevik.sytario;

import android.view.View;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.session.SessionManager;
import app.session.UserProfile;
import vn.galvevik.common.json.NotificationInfo;

class PromotionListLoader implements ApiCallbacks.ApiCallback {
    final ListNotificationActivity activity;

    PromotionListLoader(ListNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public String buildRequest(HttpClient2 http) {
        try {
            JSONObject data = new JSONObject();
            data.put("serviceName", "GET_LIST_PROMOTION");
            data.put("countryCode", SessionManager.getInstance().getClient().getCountryCode());
            data.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            return http.post(ApiEndpoints.SERVICE_URL, data.toString());
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        try {
            // The list is cleared before parsing, so a missing or malformed lstPromotion leaves it
            // empty and returns false.
            this.activity.notifications.clear();
            // The array is turned back into JSON text so Gson can read it with the List type.
            List<NotificationInfo> notificationInfos = new Gson().fromJson(json.get("lstPromotion").toString(), new TypeToken<List<NotificationInfo>>() {
            }.getType());
            this.activity.notifications.addAll(notificationInfos);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onStart() {
        this.activity.mLoadingView.setVisibility(View.VISIBLE);
        // Hiding the empty view at the start keeps it from showing together with the loading view.
        this.activity.mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        try {
            this.activity.adapter.notifyDataSetChanged();
            this.activity.mLoadingView.setVisibility(View.GONE);
            // Zero items after the refresh, e.g. an empty lstPromotion array, shows the empty
            // view; otherwise it stays hidden from onStart.
            if (this.activity.adapter.getItemCount() == 0) {
                this.activity.mEmptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(JSONObject json) {
        this.activity.finish();
    }
}
