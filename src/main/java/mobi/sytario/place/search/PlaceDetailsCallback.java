/*
 * Looks up one chosen place's details in the background, writes its latitude, longitude and
 * country code onto the shared address, and then passes that address to the fragment. onSuccess
 * relies on doInBackground having already filled in that same address object, and it also starts a
 * new search session. A status containing "_LIMIT" switches the key index and retries once, and
 * any other failure leaves onError to show a short toast.
 */
package mobi.sytario.place.search;

import android.widget.Toast;

import org.json.JSONObject;

import api.AsyncRequest;
import api.HttpClient2;
import app.maps.MapsUtils;

import mobi.sytario.bottomsheet.R;

import vn.galvevik.common.json.AddressObj;

class PlaceDetailsCallback implements AsyncRequest.RequestCallback {

    /**
     * Counts requests over the life of this instance and is never reset, so a reused instance gets
     * no retry after the second request.
     */
    private int attempts;

    final PlaceSearchFragment fragment;
    final AddressObj address;
    final SearchResultsAdapter.LocationType locationType;

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        fragment.selectAddress(address, locationType);
        // The details request used the address's session token, so a fresh token makes the next
        // search a new session.
        fragment.searchController.resetSessionToken();
    }

    @Override
    public void onError() {
        Toast.makeText(fragment.getContext(), R.string.error_fetch_details, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean doInBackground(HttpClient2 httpClient) {
        try {
            attempts++;
            // The session token stored on the address comes from the autocomplete request, which
            // ties the details lookup to that same session.
            String result = httpClient.get(MapsUtils.placeDetailsUrl(address.getPlaceId(), address.getSessionToken()));
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("OK")) {
                JSONObject placeResult = jsonObject.getJSONObject("result");
                JSONObject loc = placeResult.getJSONObject("geometry").getJSONObject("location");
                address.setLat(loc.getDouble("lat"));
                address.setLng(loc.getDouble("lng"));
                address.setCountryCode(MapsUtils.parseCountryCode(placeResult));
                return true;
            } else if (jsonObject.getString("status").contains("_LIMIT")) {
                if (attempts < 2) {
                    MapsUtils.advanceKeyIndex(1);
                    return doInBackground(httpClient);
                }
            }
        } catch (Exception e) {

        }
        // Reached for any other status, a rate limit after the retry, or any exception from the
        // request or JSON parsing.
        return false;
    }

    PlaceDetailsCallback(final PlaceSearchFragment fragment, final AddressObj address, final SearchResultsAdapter.LocationType locationType) {
        this.fragment = fragment;
        this.address = address;
        this.locationType = locationType;
    }
}
