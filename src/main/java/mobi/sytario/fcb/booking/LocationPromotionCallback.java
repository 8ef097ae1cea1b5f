/*
 * Fetches route-based promotions for the current booking and puts them into the fare screen's view
 * model. buildRequest posts a GET_LOCATION_PROMOTION request with the session country code, the
 * passenger id, the payment type, the pickup and destination coordinates and the trip distance.
 * parseResponse decodes three promotion lists into fields, and onSuccess copies them into the view
 * model and marks the controller ready. onStart and onError only switch the shared loading flag.
 * Because onSuccess reads the fields that parseResponse fills, parsing has to come before it.
 */
package mobi.sytario.fcb.booking;

import java.util.List;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.fare.PackageStore;
import app.api.RouteJsonParser;
import app.model.Card;
import app.session.SessionManager;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.LocPromotion;

class LocationPromotionCallback implements ApiCallbacks.ApiCallback {
    /**
     * These are filled by parseResponse and read by onSuccess. Each stays null when its key
     * decodes to null, and onSuccess then leaves the matching view-model list empty.
     */
    List<LocPromotion> locPromotions;
    List<LocPromotion> promotionCodes;
    List<LocPromotion> onePricePromotions;
    /**
     * Fixed at construction and sent unchanged as the request's "distance" field.
     */
    final float distance;
    final FareController presenter;

    LocationPromotionCallback(FareController presenter, float distance) {
        this.presenter = presenter;
        this.distance = distance;
    }

    @Override
    public void onSuccess() {
        // All three lists are cleared before anything is added, so promotions from an earlier
        // request never survive, even when the new response lacks a list.
        presenter.viewModel.getRoutePromotions().clear();
        presenter.viewModel.getPickupPromotions().clear();
        presenter.viewModel.getDestinationPromotions().clear();
        if (locPromotions != null) presenter.viewModel.getRoutePromotions().addAll(locPromotions);
        // The promotionCodes list fills the pickup promotions and the one-price list fills the
        // destination promotions.
        if (promotionCodes != null) presenter.viewModel.getPickupPromotions().addAll(promotionCodes);
        if (onePricePromotions != null) presenter.viewModel.getDestinationPromotions().addAll(onePricePromotions);
        // The controller is marked ready before loading is switched off.
        FareController.markReady(presenter);
        presenter.viewModel.getLoading().set(false);
    }

    @Override
    public void onStart() {
        presenter.viewModel.getLoading().set(true);
    }

    @Override
    public String buildRequest(HttpClient2 client) {
        try {
            AddressObj startAddress = presenter.viewModel.getPickupAddress().get();
            AddressObj endAddress = presenter.viewModel.getDestinationAddress().get();
            Card selectedCard = presenter.viewModel.getSelectedCar().get();
            
            org.json.JSONObject dataJson = new org.json.JSONObject();
            dataJson.put("serviceName", "GET_LOCATION_PROMOTION");
            dataJson.put("countryCode", SessionManager.getInstance().getClient().getCountryCode());
            dataJson.put("passengerId", PackageStore.getInstance().getPassengerId());
            // When no card is selected the transaction type falls back to "CASH"; otherwise the
            // card's link type is sent.
            dataJson.put("transactionType", selectedCard == null ? "CASH" : selectedCard.getLinkType());
            
            org.json.JSONArray locPromotionJson = new org.json.JSONArray();
            
            // Each address adds an entry only when it is set, so lstLocPromotion holds zero, one
            // or two objects tagged START or END.
            if (startAddress != null) {
                org.json.JSONObject startLocJson = new org.json.JSONObject();
                startLocJson.put("latitude", startAddress.getLat());
                startLocJson.put("longitude", startAddress.getLng());
                startLocJson.put("type", "START");
                locPromotionJson.put(startLocJson);
            }
            
            if (endAddress != null) {
                org.json.JSONObject endLocJson = new org.json.JSONObject();
                endLocJson.put("latitude", endAddress.getLat());
                endLocJson.put("longitude", endAddress.getLng());
                endLocJson.put("type", "END");
                locPromotionJson.put(endLocJson);
            }
            
            dataJson.put("lstLocPromotion", locPromotionJson);
            dataJson.put("distance", distance);
            
            // Any exception thrown while building the JSON or posting ends in the catch, which
            // returns null instead of a response string.
            return client.post(ApiEndpoints.SERVICE, dataJson.toString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onError(JSONObject errorResponse) {
        // Only the loading flag is reset here, and the view-model promotion lists keep what they
        // already held.
        presenter.viewModel.getLoading().set(false);
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        try {
            com.google.gson.Gson parser = new com.google.gson.Gson();
            // Each list arrives as a JSON string under its key and is decoded by Gson into a
            // List<LocPromotion>. A malformed string throws, which makes the whole parse return
            // false even if earlier lists were already assigned.
            locPromotions = parser.fromJson(RouteJsonParser.optString(response, "lstLocPromotion"), new com.google.gson.reflect.TypeToken<List<LocPromotion>>() {
            }.getType());
            promotionCodes = parser.fromJson(RouteJsonParser.optString(response, "lstPromotionCode"), new com.google.gson.reflect.TypeToken<List<LocPromotion>>() {
            }.getType());
            onePricePromotions = parser.fromJson(RouteJsonParser.optString(response, "lstPromotionOnePrice"), new com.google.gson.reflect.TypeToken<List<LocPromotion>>() {
            }.getType());

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
