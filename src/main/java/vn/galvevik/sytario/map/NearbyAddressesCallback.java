package vn.galvevik.sytario.map;

import android.view.View;

import com.google.maps.android.SphericalUtil;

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
     * the distance from the center to it is below 100 metres.
     */
    @Override
    public void onResult(List<AddressObj> addresses) {
        activity.loadingView.setVisibility(View.GONE);
        MapSelectLocationActivity.clearMarkers(activity);
        MapSelectLocationActivity.addMarkers(activity, addresses);
        AddressObj first = Utils.findNearestAddress(addresses, activity.map.getCameraPosition().target);
        double d = SphericalUtil.computeDistanceBetween(activity.map.getCameraPosition().target, first.getLatLng());
        if (d < 100.0d) {
            activity.moveCamera(first.getLatLng());
            activity.setSelectedAddress(first);
        }
    }

    /**
     * Old markers are removed on error too, so onCameraIdle does not match stale results.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.loadingView.setVisibility(View.GONE);
        MapSelectLocationActivity.clearMarkers(activity);
    }

}
