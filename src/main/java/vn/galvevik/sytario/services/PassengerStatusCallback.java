/*
 * Handles one cloud status response for CloudBookingService. handleResponse deserializes it into a
 * PassengerStatus and accepts it only when the status is non-empty, and onFinish turns that result
 * into the service's next step. A status other than CAR_REQUESTING is saved and stops the service.
 * CAR_REQUESTING, or a failure, clears isChecking so the poller sends the next request.
 */
package vn.galvevik.sytario.services;

import com.google.gson.JsonElement;

import app.config.LegacyHandler;

import android.text.TextUtils;

import vn.galvevik.common.objects.PassengerStatus;

class PassengerStatusCallback extends LegacyHandler {
    final CloudBookingService service;
    private PassengerStatus passengerStatus;

    PassengerStatusCallback(CloudBookingService service){

        this.service=service;
    }

    @Override
    public void onFailure(int statusCode, String error) {
        this.service.isChecking = false;
    }

    @Override
    public boolean handleResponse(JsonElement response) {
        try {
            this.passengerStatus = new com.google.gson.Gson().fromJson(response, vn.galvevik.common.objects.PassengerStatus.class);
            if (!TextUtils.isEmpty(this.passengerStatus.getStatus())){
                return true;
            }
        } catch (Exception ex){
            return false;
        }
        return false;
    }

    @Override
    public void onFinish() {
        try {
            CloudBookingService.CloudBookingStatus data = this.service.new CloudBookingStatus();
            data.setStatus(this.passengerStatus.getStatus());
            data.setDriverInfo(this.passengerStatus.getDriverInfo());
            data.setRequestInfo(this.passengerStatus.getRequestInfo());

            boolean suc = false;
            try {
                String status = data.getStatus();

                // For example, "CAR_REQUESTING" falls through and polling continues, while "IDLE"
                // or any other value is saved and the service stops.
                if (status.equals("IDLE") || !status.equals("CAR_REQUESTING")) {
                    this.service.saveState(data.status, data.driverInfo, data.requestInfo);
                    this.service.stopSelf();
                    suc = true;
                }
            } catch (Exception ex) {
                suc = false;
            }

            if (!suc) {
                this.service.isChecking = false;
            }
        } catch (Exception ex) {
            // A null passengerStatus, for example after a failed parse, throws here, and the
            // failure path clears isChecking so polling resumes.
            onFailure(CloudBookingService.DEFAULT_CODE, null);
        }
    }
}
