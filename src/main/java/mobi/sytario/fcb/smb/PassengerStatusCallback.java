/*
 * Reduces the booking event records from the server to one passenger status. onSuccess hands that
 * status to SmbBookingService as a RequestState.
 */
package mobi.sytario.fcb.smb;

import java.util.ArrayList;

import app.fare.BookingEventRecord;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import vn.galvevik.common.objects.PassengerStatus;

class PassengerStatusCallback extends app.config.ApiRequestListener {
    private PassengerStatus status;
    final SmbBookingService service;

    PassengerStatusCallback(SmbBookingService service) {
        this.service = service;
    }

    @Override
    public boolean handleResponse(int code, JsonElement element) {
        try {
            // computePassengerStatus takes the whole parsed event list; a parse failure rejects
            // the response.
            status = BookingEventRecord.computePassengerStatus((ArrayList) new Gson().fromJson(element, new TypeToken<ArrayList<BookingEventRecord>>() {
            }.getType()));
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void onSuccess() {
        try {
            // RequestState is an inner class, so it is created through the service instance.
            SmbBookingService.RequestState requestState = this.service.new RequestState();
            requestState.setStatus(status.getStatus());
            requestState.setDriverInfo(status.getDriverInfo());
            requestState.setCarData(status.getRequestInfo());
            // When the state is not handled, busy is cleared, which lets PollingRunnable fetch
            // again at its next five-second check.
            if (!this.service.handleRequestState(requestState)) {
                this.service.busy = false;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onError(int code, String message) {
    }
}
