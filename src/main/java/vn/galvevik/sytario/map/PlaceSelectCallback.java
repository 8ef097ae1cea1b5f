/*
 * Handles a picked suggestion. Null is ignored. An address without a place id is saved at once
 * through saveAddress, while one with a place id goes to AddUserLocationActivity.fetchPlaceDetail
 * first.
 */
package vn.galvevik.sytario.map;

import app.payment.AddressSearchAdapter;

import vn.galvevik.common.json.AddressObj;

class PlaceSelectCallback implements AddressSearchAdapter.OnAddressSelectedListener {

    final AddUserLocationActivity activity;

    PlaceSelectCallback(AddUserLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressSelected(AddressObj address) {

        if (address == null) return;
        try {
            if (address.getPlaceId() == null) {
                activity.saveAddress(address);
            } else {
                address.getDescription();
                AddUserLocationActivity.fetchPlaceDetail(activity, address);
                address.getPlaceId();
            }
        } catch (Exception e) {

        }

    }

}
