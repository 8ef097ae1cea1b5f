package vn.galvevik.sytario.map;

import android.view.View;

import java.util.List;

import app.address.AddressSuggestionService;
import app.common.Utils;

import vn.galvevik.common.json.AddressObj;

/**
 * Nearby addresses callback.
 */
class NearbyAddressesCallback implements AddressSuggestionService.SuggestionCallback {

    final MapSelectLocationActivity activity;

    /**
     * Constructor.
     */
    NearbyAddressesCallback(MapSelectLocationActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces all markers with the new results. Snaps to the nearest one, and selects it, only if
     * R5.a_2.b of center and address is below 100.
     */
    @Override
    public void onResult(List<AddressObj> addresses) {
        activity.loadingView.setVisibility(View.GONE);
        MapSelectLocationActivity.clearMarkers(activity);
        MapSelectLocationActivity.addMarkers(activity, addresses);
        AddressObj first = Utils.findNearestAddress(addresses, activity.map.f().a);
        double d = R5.a_2.b(activity.map.f().a, first.getLatLng());
        if (d < 100.0d) {
            activity.moveCamera(first.getLatLng());
            activity.setSelectedAddress(first);
        }
    }

    /**
     * Old markers are removed on error too, so X does not match stale results.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.loadingView.setVisibility(View.GONE);
        MapSelectLocationActivity.clearMarkers(activity);
    }

}
