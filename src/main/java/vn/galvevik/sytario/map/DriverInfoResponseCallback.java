/*
 * Handles one driver-location request. handleResponse parses the JSON into a NearbyDriverInfo and
 * keeps it in driverInfo, and onFinish hands that value to updateDriverLocation before scheduling
 * the next poll. onFailure also schedules the next poll, so the cycle continues after errors. Both
 * paths check BaseFragment.initialized first, so polling stops once that flag is false.
 */
package vn.galvevik.sytario.map;

import app.config.LegacyHandler;
import app.maps.BaseFragment;
import vn.galvevik.common.objects.NearbyDriverInfo;

/**
 * 
 * Nhận thông tin tài xế từ server
 *
 */
class DriverInfoResponseCallback extends LegacyHandler {

    NearbyDriverInfo driverInfo;
    final CloudMapFragment fragment;

    DriverInfoResponseCallback(CloudMapFragment fragment2)
    {
        super();
        fragment = fragment2;
    }

    @Override
    public void onFailure(int statusCode, String error)
    {
		if(BaseFragment.initialized)
        fragment.startDriverLocationPolling();
    }

    @Override
    public boolean handleResponse(com.google.gson.JsonElement response)
    {
        try{
			// A JSON null sets driverInfo to null and a parse exception leaves it unchanged; both
			// cases return false.
			if ((driverInfo = (new com.google.gson.Gson()).fromJson(response, NearbyDriverInfo.class)) != null)
			{
				return true;
			}
        }catch (Exception ex){
        }
		return false;
    }

    @Override
    public void onFinish()
    {
		if(BaseFragment.initialized) {
        // The marker update is skipped while the map is not ready, but polling still restarts.
        if(fragment.map != null)
        	CloudMapFragment.updateDriverLocation(fragment, driverInfo);
        fragment.startDriverLocationPolling();
		}
    }
}
