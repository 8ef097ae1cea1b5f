/*
 * Asks the server for routes the current passenger still has to complete and, if any come back,
 * shows the zone dialog for them. buildRequest posts the PASSENGER_MUST_DONE request with the
 * passenger id. parseResponse keeps the lstRoutePendingTransaction array, and onSuccess reads that
 * array, so parsing must come first for the dialog to appear.
 */
package mobi.sytario.mama.home;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session.UserProfile;
import app.api.RouteJsonParser;

class PendingTransactionCallback implements ApiCallbacks.ApiCallback {

    private JSONArray pendingRoutes;
    final HomeLoginController owner;

    PendingTransactionCallback(HomeLoginController controller) {
        this.owner = controller;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        // A null or empty array shows nothing, so a passenger with no pending routes sees no
        // dialog.
        if (this.pendingRoutes != null && this.pendingRoutes.length() > 0) {
            HomeLoginController.showZoneDialog(this.owner, this.pendingRoutes);
        }
    }

    @Override
    public String buildRequest(HttpClient2 httpClient) {
        try {
            JSONObject request = new JSONObject();
            request.put("serviceName", "PASSENGER_MUST_DONE");
            request.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            return httpClient.post(ApiEndpoints.ENDPOINT, request.toString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        try {
            this.pendingRoutes = RouteJsonParser.getJsonArray(response, "lstRoutePendingTransaction");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onError(JSONObject response) {
    }
}
