/*
 * Handles the nearby-driver request. handleResponse keeps the raw JSON text, and onFinish passes
 * it to updateNearbyDrivers when the map exists and then schedules the next request. onFailure
 * schedules the next request without updating the map. All rescheduling is skipped once
 * BaseFragment.initialized is false.
 */
package vn.galvevik.sytario.map;

import android.text.TextUtils;

import app.config.LegacyHandler;
import app.maps.BaseFragment;

class DriverRequestCallback extends LegacyHandler
{

	String responseText;
	final CloudMapFragment fragment;

	DriverRequestCallback(CloudMapFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, String error)
	{
		try {
			if(BaseFragment.initialized) {
				fragment.startNearbyDriverPolling();
			}
		}catch (Exception ex) { }
	}

	@Override
	public boolean handleResponse(com.google.gson.JsonElement response)
	{
		try
		{
			responseText = response.toString();
			if (!TextUtils.isEmpty(responseText))
			{
				return true;
			}
		}
		catch (Exception exception)
		{
		}
		return false;
	}

	@Override
	public void onFinish()
	{
		try
		{
			if(BaseFragment.initialized) {
				if (fragment.map != null)
					CloudMapFragment.updateNearbyDrivers(fragment, responseText);
				fragment.startNearbyDriverPolling();
			}
		}
		catch (Exception e)
		{
			// If updateNearbyDrivers throws, polling has not been restarted yet, so this is routed
			// to onFailure with status 0, which restarts it.
			onFailure(0, e.toString());
		}
	}
}
