/*
 * Resolves an autocomplete address to coordinates. doInBackground fetches the place details and
 * parses the location and country code into resolvedAddress. onSuccess copies them onto the
 * original address and passes it, with the raw response, to AddUserLocationActivity.savePlace.
 * Missing data ends in onError, which dismisses the progress dialog and shows a message.
 */
package vn.galvevik.sytario.map;

import android.widget.Toast;

import org.json.JSONObject;

import app.maps.MapsUtils;

import api.AsyncRequest;
import api.HttpClient2;

import vn.galvevik.common.json.AddressObj;

/**
 * fetchPlaceDetail callback class.
 */
class PlaceDetailsCallback2 implements AsyncRequest.RequestCallback {

    final AddUserLocationActivity activity;
    final AddressObj address;
    private AddressObj resolvedAddress;
    /**
     * Counts requests by this instance; the quota retry runs only while it is below 2, so at most
     * two requests are sent.
     */
    private int attempts;
    private String responseBody;

    /**
     * Constructor.
     *
     * @param address address whose place details are fetched
     */
    PlaceDetailsCallback2(AddUserLocationActivity activity, AddressObj address) {
        attempts = 0;
        this.activity = activity;
        this.address = address;
    }

    public void onSuccess() {
        // Got updated address
        try {
            // resolvedAddress is set only after a response with status "OK"; otherwise this falls
            // through to onError.
            if (resolvedAddress != null) {
                // Update lat lng.
                address.setLatLng(resolvedAddress.getLatLng());
                address.setCountryCode(resolvedAddress.getCountryCode());
                AddUserLocationActivity.savePlace(activity, address, responseBody);
                return;
            }
        } catch (Exception e) {
        }
        onError();
    }

    public void onError() {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, 2131952145, Toast.LENGTH_SHORT).show();
    }

    public void onStart() {
    }

    public void onCancel() {
    }

    public boolean doInBackground(HttpClient2 request) {
        try {
            attempts++;
            responseBody = request.get(MapsUtils.placeDetailsUrl(address.getPlaceId(), address.getSessionToken()));
            JSONObject res = new JSONObject(responseBody);
            if (res.getString("status").equals("OK")) {
                JSONObject result = res.getJSONObject("result");
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                resolvedAddress = new AddressObj();
                resolvedAddress.setLat(location.getDouble("lat"));
                resolvedAddress.setLng(location.getDouble("lng"));
                resolvedAddress.setCountryCode(MapsUtils.parseCountryCode(result));
                return true;
            }
            // Retry once with the next key when the quota is exceeded.
            if (res.getString("status").contains("_LIMIT") && attempts < 2) {
                MapsUtils.advanceKeyIndex(1);
                return doInBackground(request);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
