/*
 * Accepts any response data and ignores every outcome of the device-id update request; the worker
 * passed to the constructor is not stored.
 */
package mobi.sytario.mama.workers;

import app.config.HttpRequest;

class DeviceIdUpdateCallback implements HttpRequest.Callback {

    DeviceIdUpdateCallback(SyncUserInfoWorker worker) {
    }

    @Override
    public boolean validate(Object data) {
        return true;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onCancel() {

    }
}
