/*
 * Fetches one route's details for RideHistoryDetailActivity. buildRequest posts
 * API_VIEW_ROUTE_DETAIL with the route id to the taxi URL, and parseResponse stores the parsed
 * result in the activity's routeInfo. onSuccess shows it and hides the loading view, and onError
 * closes the activity.
 */
package vn.galvevik.sytario;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.HttpClient2;
import app.common.AppConfig;
import app.api.RouteJsonParser;

class RouteDetailLoader implements ApiCallbacks.ApiCallback {
    final RideHistoryDetailActivity activity;
    final String routeId;

    RouteDetailLoader(RideHistoryDetailActivity activity, String routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    public String buildRequest(HttpClient2 http) {
        try {
            JSONObject data = new JSONObject();
            data.put("serviceName", "API_VIEW_ROUTE_DETAIL");
            data.put("routeId", this.routeId);
            return http.post(AppConfig.TAXI_URL, data.toString());
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        try {
            json.toString();
            RouteJsonParser jsonParser = new RouteJsonParser();
            // routeInfo is assigned even when it carries an error, so the activity holds the last
            // parsed result either way.
            this.activity.routeInfo = jsonParser.parseRouteInfo(json.toString());
            // Success means an empty error code. A non-empty code returns false, and a null error
            // object throws, which also gives false.
            return TextUtils.isEmpty(this.activity.routeInfo.error.code);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        try {
            RideHistoryDetailActivity.showRouteDetail(this.activity);
            this.activity.loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(JSONObject json) {
        this.activity.finish();
    }
}
