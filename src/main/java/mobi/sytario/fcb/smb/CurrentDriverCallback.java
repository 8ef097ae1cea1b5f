/*
 * Turns the server's record for the assigned driver into a NearbyDriverInfo and publishes it as
 * the nearby-driver list. It acts only from booking step 4 on; below that step,
 * NearbyDriversCallback fills the list.
 */
package mobi.sytario.fcb.smb;

import java.util.ArrayList;

import com.google.gson.JsonElement;
import com.google.gson.Gson;

import vn.galvevik.common.json.VehicleJson;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.common.objects.NearbyDriverInfo;

class CurrentDriverCallback extends app.config.ApiRequestListener {
    final FcbMainActivityV2 activity;
    /**
     * Grows with each accepted response, and the whole instance replaces the view model's list in
     * onSuccess.
     */
    ArrayList<NearbyDriverInfo> drivers = new ArrayList<>();

    CurrentDriverCallback(FcbMainActivityV2 activity) {
        this.activity = activity;
    }

    @Override // app.config.ApiRequestListener
    public boolean handleResponse(int code, JsonElement element) {
        try {
            if (this.activity.viewModel.getBookingStep().get() >= 4) {
                DriverInfoData carData = this.activity.viewModel.getDriverInfo().get();
                // Without stored driver info there is no id or vehicle data to attach, so the
                // response is rejected.
                if (carData == null) {
                    return false;
                }
                NearbyDriverInfo nearbyDriverInfo = new Gson().fromJson(element, NearbyDriverInfo.class);
                // The id, vehicle type and fare method come from the booking's driver info rather
                // than the response, and the entry is flagged as the current driver.
                nearbyDriverInfo.setSytarioId(carData.getDriverId());
                VehicleJson vehicleInfo = new VehicleJson();
                vehicleInfo.vehicleType = carData.getVehicleType();
                vehicleInfo.fareMethod = carData.getFareMethod();
                nearbyDriverInfo.setDriverInfo(vehicleInfo);
                nearbyDriverInfo.setCurrentDriver(true);
                this.drivers.add(nearbyDriverInfo);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override // app.config.ApiRequestListener
    public void onSuccess() {
        this.activity.viewModel.getNearbyDrivers().set(this.drivers);
    }

    @Override // app.config.ApiRequestListener
    public void onError(int code, String message) {
    }
}
