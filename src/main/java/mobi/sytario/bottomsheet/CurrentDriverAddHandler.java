/*
 * Turns an API response into the current driver's nearby-driver entry, but only once the view
 * model's item count is 4 or more. handleResponse builds the entry from the response plus the view
 * model's driver info and appends it to drivers. onSuccess then publishes that list as the view
 * model's nearby drivers.
 */
package mobi.sytario.bottomsheet;

import java.util.ArrayList;

import vn.galvevik.common.json.VehicleJson;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.common.objects.NearbyDriverInfo;

class CurrentDriverAddHandler extends app.config.ApiRequestListener {
    /**
     * Entries accumulate across calls, since nothing here clears the list. onSuccess() hands this same
     * list to the view model.
     */
    ArrayList<NearbyDriverInfo> drivers = new ArrayList<>();
    final FcbMainActivity activity;

    CurrentDriverAddHandler(FcbMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleResponse(int status, com.google.gson.JsonElement element) {
        try {
            // At counts below 4 the response is neither parsed nor added, and the method returns
            // false.
            if (activity.viewModel.getItemCount().get() >= 4) {
                DriverInfoData driverInfo = activity.viewModel.getDriverInfo().get();
                // Without driver info there is no id, vehicle type or fare method to attach, so
                // the response is rejected.
                if (driverInfo == null) return false;
                NearbyDriverInfo nearbyDriverInfo = new com.google.gson.Gson().fromJson(element, NearbyDriverInfo.class);
                nearbyDriverInfo.setSytarioId(driverInfo.getDriverId());
                vn.galvevik.common.json.VehicleJson vehicleJson = new VehicleJson();
                vehicleJson.vehicleType = driverInfo.getVehicleType();
                vehicleJson.fareMethod = driverInfo.getFareMethod();
                nearbyDriverInfo.setDriverInfo(vehicleJson);
                nearbyDriverInfo.setCurrentDriver(true);
                drivers.add(nearbyDriverInfo);
                return true;
            }
        } catch (Exception e) {

        }
        // Reached when the count is below 4 or an exception was swallowed above.
        return false;
    }

    @Override
    public void onError(int status, String error) {

    }

    @Override
    public void onSuccess() {
        activity.viewModel.getNearbyDrivers().set(drivers);
    }
}
