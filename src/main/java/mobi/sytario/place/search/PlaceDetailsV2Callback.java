/*
 * Fetches coordinates and a country code for the selected address in the background and hands the
 * updated address to the V2 fragment. doInBackground writes into the same address object that
 * onSuccess later passes to onAddressSelected, and onSuccess then resets the search model's
 * session token. On a rate-limit status the key index moves forward and the request is repeated
 * once, while other failures fall through to a toast in onError.
 */
package mobi.sytario.place.search;

import android.widget.Toast;

import org.json.JSONObject;

import api.AsyncRequest;
import api.HttpClient2;
import app.maps.MapsUtils;

import mobi.sytario.bottomsheet.R;

import vn.galvevik.common.json.AddressObj;

class PlaceDetailsV2Callback implements AsyncRequest.RequestCallback {

    /**
     * Request counter shared by the original call and its recursive retry, which keeps it to one
     * retry. It is never cleared, so reusing the instance allows no retry.
     */
    private int attempts;

    final PlaceSearchFragmentV2 fragment;
    final AddressObj address;
    final SearchResultsAdapter.LocationType locationType;

    PlaceDetailsV2Callback(final PlaceSearchFragmentV2 fragment, final AddressObj address, final SearchResultsAdapter.LocationType locationType) {
        this.fragment = fragment;
        this.address = address;
        this.locationType = locationType;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        fragment.onAddressSelected(address, locationType);
        // Starts a new session only after the details succeed, because the details request reused
        // the token from autocomplete.
        fragment.searchModel.resetSessionToken();
    }

    @Override
    public void onError() {
        Toast.makeText(fragment.getContext(), R.string.error_fetch_details, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean doInBackground(final HttpClient2 client) {
        try {
            attempts++;
            // The session token used here was set on the address when it was built from an
            // autocomplete prediction.
            String result = client.get(MapsUtils.placeDetailsUrl(address.getPlaceId(), address.getSessionToken()));
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("OK")) {
                JSONObject placeResult = jsonObject.getJSONObject("result");
                JSONObject loc = placeResult.getJSONObject("geometry").getJSONObject("location");
                address.setLat(loc.getDouble("lat"));
                address.setLng(loc.getDouble("lng"));
                address.setCountryCode(MapsUtils.parseCountryCode(placeResult));
                return true;
            } else if (jsonObject.getString("status").contains("_LIMIT")) {
                // First attempt only: attempts is 1 here, so the retry runs once with the next
                // key, and a second rate limit returns false.
                if (attempts < 2) {
                    MapsUtils.advanceKeyIndex(1);
                    return doInBackground(client);
                }
            }
        } catch (Exception e) {
            // Ignored.
        }
        // A non-OK status, an exhausted retry, or a swallowed exception all report failure.
        return false;
    }
}
