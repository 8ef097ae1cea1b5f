/*
 * Turns a location result from LocationHelper into three effects: the coordinates are stored
 * through MapUtils, the fragment's map animates there at defaultZoom over 550 ms, and the same
 * point goes to a LocationReporter built from the passenger and registration ids and to
 * LocationSync.
 */
package mobi.sytario.fcb.map;

import android.location.Location;

import app.fare.PackageStore;
import app.map.MapUtils;
import app.maps.BaseFragment;
import app.session.SessionManager;

import com.google.android.gms.maps.CameraUpdateFactory;

import location.LocationHelper;
import sync.LocationSync;
import tracking.LocationReporter;

class CurrentLocationCallback implements LocationHelper.ResultCallback {
    final FcbMapFragment fragment;

    CurrentLocationCallback(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object o) {
        // The result must be a Location; any other object fails this cast.
        Location currentLoc = (Location) o;

        MapUtils.saveCurrentLocation(currentLoc.getLatitude(), currentLoc.getLongitude());
        fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.getCurrentLocation(), fragment.defaultZoom), 550, null);

        LocationReporter tracker = LocationReporter.create(PackageStore.getInstance().getPassengerId(),
                SessionManager.getInstance().getRegId());
        tracker.report(currentLoc.getLatitude(), currentLoc.getLongitude());
        LocationSync.update(currentLoc.getLatitude(), currentLoc.getLongitude(), BaseFragment.initialized);
    }


}
