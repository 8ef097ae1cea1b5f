/*
 * Receives location updates and acts on the first fix in a batch. It unregisters itself from the
 * fragment's locationClient, hides the loading overlay, saves the coordinates through MapUtils and
 * moves the map there. recentOnly is passed unchanged to moveToCurrentLocation.
 */
package vn.galvevik.sytario.map;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Iterator;

import app.map.MapUtils;

class LocationUpdateCallback extends LocationCallback
{

    final CloudMapFragment fragment;
    final boolean recentOnly;

    LocationUpdateCallback(CloudMapFragment f, boolean flg)
    {
        fragment = f;
        recentOnly = flg;
    }

    @Override
    public void onLocationResult(LocationResult locationResult)
    {
        try
        {
            locationResult.toString();
            Iterator<Location> iterator = locationResult.getLocations().iterator();
            // An empty batch does nothing and leaves the callback registered for the next one.
            if (iterator.hasNext())
            {
				Location location;
                location = iterator.next();
				// Unregistering first stops further updates from being requested for this callback
				// once a fix has been used.
				fragment.locationClient.removeLocationUpdates(this);
                fragment.loadingOverlay.hide();
                MapUtils.saveCurrentLocation(location.getLatitude(), location.getLongitude());
                CloudMapFragment.moveToCurrentLocation(fragment, recentOnly);
            }
        }
        catch (Exception exception) { }
    }
}
