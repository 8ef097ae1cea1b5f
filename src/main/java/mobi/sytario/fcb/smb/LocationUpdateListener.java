/*
 * On each location result, saves the position, moves the map camera to it, and passes it to
 * LocationReporter and LocationSync.
 */
package mobi.sytario.fcb.smb;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;

import app.maps.BaseFragment;
import app.fare.PackageStore;
import app.map.MapUtils;
import location.LocationHelper;
import app.session.SessionManager;
import sync.LocationSync;
import tracking.LocationReporter;

class LocationUpdateListener implements LocationHelper.ResultCallback {
    final FcbMapFragmentV2 mapFragment;

    LocationUpdateListener(FcbMapFragmentV2 mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onResult(Object result) {
        Location location = (Location) result;
        // Saving must come first, because the camera target below is read back from
        // MapUtils.getCurrentLocation().
        MapUtils.saveCurrentLocation(location.getLatitude(), location.getLongitude());
        // Zooms to the fragment's defaultZoom with a 550 ms animation.
        this.mapFragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.getCurrentLocation(), this.mapFragment.defaultZoom), 550, null);
        LocationReporter.create(PackageStore.getInstance().getPassengerId(), SessionManager.getInstance().getRegId()).report(location.getLatitude(), location.getLongitude());
        LocationSync.update(location.getLatitude(), location.getLongitude(), BaseFragment.initialized);
    }
}
