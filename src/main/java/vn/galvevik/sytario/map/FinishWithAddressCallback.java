/*
 * Request callback that passes its held address to AddUserLocationActivity.saveAddress on success
 * and on error alike. validate accepts any result, and cancellation does nothing.
 */
package vn.galvevik.sytario.map;

import app.config.HttpRequest;

import vn.galvevik.common.json.AddressObj;

class FinishWithAddressCallback implements HttpRequest.Callback {

    final AddUserLocationActivity activity;
    final AddressObj address;

    FinishWithAddressCallback(AddUserLocationActivity activity, AddressObj address) {
        this.activity = activity;
        this.address = address;
    }

    public void onSuccess() {
        activity.saveAddress(address);
    }

    /**
     * A failed request still leads to saveAddress, so the selection proceeds the same way after a
     * server error.
     */
    public void onError(int errorCode, String errorMessage) {
        activity.saveAddress(address);
    }

    public boolean validate(Object result) {
        return true;
    }

    public void onCancel() {
        // No-op
    }

}
