/*
 * Loads location-based promotions for the current trip and copies them into the booking view
 * model, which completes the fare chain. onStart raises the promotion-loading flag. buildRequest
 * posts the pickup, destination, payment type and distance. parseResponse fills the three list
 * fields, which onSuccess then copies into the view model before calling notifyFareReady and
 * lowering the flag. onError only lowers the flag.
 */
package mobi.sytario.fcb.smb.booking;

import app.fare.PackageStore;
import app.api.RouteJsonParser;
import api.ApiCallbacks;
import api.IssueLoader;
import api.ApiEndpoints;
import api.HttpClient2;
import app.model.Card;
import app.session.SessionManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.LocPromotion;

class LocPromotionCallback implements ApiCallbacks.ApiCallback {
    List<LocPromotion> startPromos;
    List<LocPromotion> codePromos;
    List<LocPromotion> onePricePromos;
    final BookingFareController controller;
    /**
     * The route distance passed on from the fare step. It is sent unscaled here, while the
     * fare-config body divides it by 1000.
     */
    final float distance;

    LocPromotionCallback(BookingFareController controller, float distance) {
        this.controller = controller;
        this.distance = distance;
    }

    @Override
    public void onSuccess() {
        // All three lists are cleared first. A missing section in the reply therefore leaves no
        // promotions from an earlier trip.
        controller.bookingState.getLocationPromotions().clear();
        controller.bookingState.getCodePromotions().clear();
        controller.bookingState.getOnePricePromotions().clear();
        if (startPromos != null) controller.bookingState.getLocationPromotions().addAll(startPromos);
        if (codePromos != null) controller.bookingState.getCodePromotions().addAll(codePromos);
        if (onePricePromos != null) controller.bookingState.getOnePricePromotions().addAll(onePricePromos);
        // notifyFareReady runs before the loading flag is lowered, so the listener is notified
        // while promotionLoading is still true.
        BookingFareController.notifyFareReady(controller);
        controller.bookingState.getPromotionLoading().set(false);
    }

    @Override
    public void onStart() {
        controller.bookingState.getPromotionLoading().set(true);
    }

    @Override
    public String buildRequest(HttpClient2 httpClient) {
        try {
            AddressObj start = controller.bookingState.getPickupAddress().get();
            AddressObj end = controller.bookingState.getDestinationAddress().get();
            Card card = controller.bookingState.getSelectedCard().get();

            JSONObject body = new JSONObject();
            body.put("serviceName", "GET_LOCATION_PROMOTION");
            body.put("countryCode", SessionManager.getInstance().getClient().getCountryCode());
            body.put("passengerId", PackageStore.getInstance().getPassengerId());
            // With no selected card the transaction type is "CASH"; otherwise it is the card's
            // link type.
            body.put("transactionType", card == null ? "CASH" : card.getLinkType());

            JSONArray points = new JSONArray();
            // A point is added only for an address that exists, so the array holds zero, one or
            // two entries tagged START and END.
            if (start != null) {
                JSONObject startPoint = new JSONObject();
                startPoint.put("latitude", start.getLat());
                startPoint.put("longitude", start.getLng());
                startPoint.put("type", "START");
                points.put(startPoint);
            }
            if (end != null) {
                JSONObject endPoint = new JSONObject();
                endPoint.put("latitude", end.getLat());
                endPoint.put("longitude", end.getLng());
                endPoint.put("type", "END");
                points.put(endPoint);
            }

            body.put("lstLocPromotion", points);
            body.put("distance", distance);
            return httpClient.post(ApiEndpoints.LOCATION_PROMOTION, body.toString());
        } catch (Exception e) {
            // Any failure while building or posting returns null instead of a response string.
            return null;
        }
    }

    @Override
    public void onError(JSONObject json) {
        controller.bookingState.getPromotionLoading().set(false);
    }

    @Override
    public boolean parseResponse(JSONObject json) {
        try {
            com.google.gson.Gson parser = new com.google.gson.Gson();
            // The three keys are parsed in order. If a later parse throws, the method returns
            // false, and lists parsed before it keep their new values.
            startPromos = (List<LocPromotion>) parser.fromJson(
                    RouteJsonParser.optString(json, "lstLocPromotion"),
                    new com.google.gson.reflect.TypeToken<List<LocPromotion>>() {
                    }.getType());
            codePromos = (List<LocPromotion>) parser.fromJson(
                    RouteJsonParser.optString(json, "lstPromotionCode"),
                    new com.google.gson.reflect.TypeToken<List<LocPromotion>>() {
                    }.getType());
            onePricePromos = (List<LocPromotion>) parser.fromJson(
                    RouteJsonParser.optString(json, "lstPromotionOnePrice"),
                    new com.google.gson.reflect.TypeToken<List<LocPromotion>>() {
                    }.getType());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
