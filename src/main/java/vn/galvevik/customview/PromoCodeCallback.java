/*
 * Verifies a promotion code for PromotionSheet through ApiCallback steps. onStart disables the
 * action button and shows progress. buildRequest posts JSON built from the sheet's fields.
 * parseResponse stores either owner.promotion or errorMessage. onSuccess or onError then updates
 * the sheet. errorMessage is the only state carried from parsing to onSuccess, and a null or empty
 * value means the code was accepted. With applyDirectly, an accepted promotion goes straight to
 * the sheet's listener and the sheet closes. Otherwise the sheet only previews the description.
 */
package vn.galvevik.customview;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.RouteJsonParser;
import app.common.AppConfig;
import app.geometry.ErrorMessages;
import api.ApiCallbacks;
import api.HttpClient2;
import app.session.SessionManager;
import vn.galvevik.common.json.BaseObjJson;
import vn.galvevik.common.json.CityInfo;
import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.sytario.R;

class PromoCodeCallback implements ApiCallbacks.ApiCallback {

    /**
     * Null until parseResponse sets it. onSuccess treats null or empty as acceptance.
     */
    private String errorMessage;

    final PromotionSheet owner;
    /**
     * applyDirectly chooses between handing the promotion straight to the listener and only
     * previewing it. promotionLocation is applied to the promotion only on the direct path.
     */
    final boolean applyDirectly;
    final boolean promotionLocation;
    final String promoCode;

    PromoCodeCallback(PromotionSheet owner, boolean applyDirectly, String promoCode, boolean promotionLocation) {
        this.owner = owner;
        this.applyDirectly = applyDirectly;
        this.promoCode = promoCode;
        this.promotionLocation = promotionLocation;
    }

    @Override
    public void onSuccess() {
        // Progress is dismissed and the button restored before branching, so accepted and rejected
        // codes both leave the sheet usable.
        owner.progressTracker.dismiss();
        owner.actionButton.setEnabled(true);
        if (TextUtils.isEmpty(errorMessage)) {
            if (applyDirectly) {
                owner.showPromotion(owner.promotion, promoCode);
                // This runs after showPromotion. It replaces the isPromotionLocation value that
                // parseResponse read with the constructor's promotionLocation, before the listener
                // sees the promotion.
                owner.promotion.setPromotionLocation(promotionLocation);
                owner.listener.onPromotionChosen(owner.applied, owner.promotion, promoCode);
                owner.sheet.dismiss();
            }
            else {
                // Preview path: the sheet moves to state 1 and shows the description without
                // notifying the listener.
                owner.setState(1);
                owner.messageText.setVisibility(View.VISIBLE);
                PromotionSheet.showMessage(
                    owner,
                    owner.promotion.getDescription()
                );
            }
        }
        else {
            // A rejected code shows its error text, and applyDirectly is passed along to
            // updateMessage.
            PromotionSheet.updateMessage(
                owner,
                errorMessage,
                applyDirectly
            );
        }
    }

    @Override
    public void onStart() {
        owner.actionButton.setEnabled(false);
        owner.progressTracker.show("");
    }

    @Override
    public String buildRequest(HttpClient2 httpClient2) {
        try {
            var requestObj = new JSONObject();
            requestObj.put("serviceName", "API_VERIFY_PROMOTIONCODE");
            requestObj.put("countryCode", SessionManager.getInstance().getClient().getCountryCode());
            requestObj.put("passengerId", owner.userId);
            requestObj.put("promotionCode", owner.promoCode);
            requestObj.put("bookingType", owner.vehicleType);
            requestObj.put("fareNow", owner.startTimeMillis);
            requestObj.put("fareSchedule", owner.endTimeMillis);
            requestObj.put("fareId", owner.distanceMeters);
            var locationArray = new JSONArray();
            if (owner.origin != null) {
                var originObj = new JSONObject();
                originObj.put("latitude", owner.origin.getLat());
                originObj.put("longitude", owner.origin.getLng());
                originObj.put("type", "START");
                locationArray.put(originObj);
            }
            if (owner.destination != null) {
                var destinationObj = new JSONObject();
                destinationObj.put("latitude", owner.destination.getLat());
                destinationObj.put("longitude", owner.destination.getLng());
                destinationObj.put("type", "END");
                locationArray.put(destinationObj);
            }
            if (owner.directions != null) {
                requestObj.put("distance", owner.directions.getDistance());
            }
            requestObj.put("lstLocPromotion", locationArray);
            requestObj.put("transactionType", owner.bookingCode);
            return httpClient2.post(AppConfig.TAXI_URL, requestObj.toString());
        }
        catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onError(JSONObject jSONObject) {
        owner.progressTracker.dismiss();
        owner.actionButton.setEnabled(true);
        Toast.makeText(
            owner.activity,
            R.string.app_service_error,
            Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public boolean parseResponse(JSONObject jSONObject) {
        try {
            var responseInfo = new BaseObjJson();
            
            // The error object supplies the code and message. If reading it throws JSONException,
            // the error is printed and both stay null.
            if (jSONObject != null && jSONObject.has("error")) {
                try {
                    var errorObj = jSONObject.getJSONObject("error");
                    responseInfo.code = RouteJsonParser.getNonEmptyString(errorObj, "code");
                    responseInfo.message = RouteJsonParser.getNonEmptyString(errorObj, "message");
                }
                catch (JSONException e) {
                    System.err.println(e.getMessage());
                }
            }
            
            // Each list is decoded with Gson from the named JSON array. All six are decoded before
            // the code is examined.
            List<String> transportTypes = (List) new com.google.gson.Gson().fromJson(
                    RouteJsonParser.getJsonArray(jSONObject, "listJsonTransportType").toString(),
                    new com.google.gson.reflect.TypeToken< List<String>>() {}.getType());
        
            List<CityInfo> cityList = (List) new com.google.gson.Gson().fromJson(
                    RouteJsonParser.getJsonArray(jSONObject, "listCity").toString(), 
                    new com.google.gson.reflect.TypeToken< List<CityInfo>>() {}.getType());
            
            List<String> transactionTypes = (List) new com.google.gson.Gson().fromJson(
                    RouteJsonParser.getJsonArray(jSONObject, "listTransactionType").toString(),
                     new com.google.gson.reflect.TypeToken< List<String>>() {}.getType());
            
            List<String> fareMethods = (List) new com.google.gson.Gson().fromJson(
                    RouteJsonParser.getJsonArray(jSONObject, "lstFareMethod").toString(), 
                    new com.google.gson.reflect.TypeToken< List<String>>() {}.getType());
        
            List<String> vehicleTypes = (List) new com.google.gson.Gson().fromJson(
                    RouteJsonParser.getJsonArray(jSONObject, "lstVehicleType").toString(), 
                    new com.google.gson.reflect.TypeToken< List<String>>() {}.getType());
        
            List<String> bookingTypes = (List) new com.google.gson.Gson().fromJson(
                    RouteJsonParser.getJsonArray(jSONObject, "lstBookingType").toString(), 
                    new com.google.gson.reflect.TypeToken< List<String>>() {}.getType());

            // Only error code 1019 can produce a promotion. Within it, bookingTypes must contain
            // owner.vehicleType, or the message is app_err_1021. Then fareMethods must contain
            // owner.destinationName and vehicleTypes must contain owner.originName, or the message
            // is app_err_1020.
            if ("1019".equals(responseInfo.code)) {
                if (!bookingTypes.contains(owner.vehicleType)) {
                    errorMessage = owner.activity.getString(R.string.app_err_1021);
                }
                else if (fareMethods.contains(owner.destinationName) && vehicleTypes.contains(owner.originName)) {
                    String amount = RouteJsonParser.getNonEmptyString(jSONObject, "discountAmount");
                    String percent = RouteJsonParser.getNonEmptyString(jSONObject, "discountPercent");
                    String maxDiscount = RouteJsonParser.getNonEmptyString(jSONObject, "discountMax");
                    String cancelPeriod = owner.bookingCode;
                    // Built from the discount amount, percent and maximum strings, a fixed "0" and
                    // the sheet's bookingCode.
                    owner.promotion = new PromotionObj(amount, percent, maxDiscount, "0", cancelPeriod);
                    owner.promotion.listJsonTransportType = transportTypes;
                    owner.promotion.listTransactionType = transactionTypes;
                    owner.promotion.listCity = cityList;
                    owner.promotion.setDescription(RouteJsonParser.getNonEmptyString(jSONObject, "description"));
                    var promotionObj = owner.promotion;
                    boolean promoLocation = false;

                    if (!TextUtils.isEmpty("isPromotionLocation")) {
                        // The value stays false when the key is absent or is not a boolean.
                        if (jSONObject != null && jSONObject.has("isPromotionLocation")) {
                            try {
                                promoLocation = jSONObject.getBoolean("isPromotionLocation");
                            }
                            catch (JSONException localJSONException) {
                                
                                promoLocation = false;
                            }
                        }
                    }
                    promotionObj.setPromotionLocation(promoLocation);
                    owner.promotion.setLstFareMethod(fareMethods);
                    owner.promotion.setLstVehicleType(vehicleTypes);
                    owner.promotion.setLstBookingType(bookingTypes);
                }
                else {
                    errorMessage = owner.activity.getString(R.string.app_err_1020);
                }
            }
            else {
                // ErrorMessages gives the response's error message; without one, the message read
                // above (null when the response had no error) is used.
                errorMessage = ErrorMessages.getMessage(owner.activity, jSONObject);
                if (errorMessage == null) {
                    errorMessage = responseInfo.message;
                }
            }
            return true;
        }
        catch (Exception ex) {
            
            return false;
        }
    }
}
