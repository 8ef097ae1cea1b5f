package mobi.sytario.fcb.map;

import android.location.Location;

import app.fare.PackageStore;
import app.map.MapUtils;
import app.maps.BaseFragment;
import app.session.SessionManager;

import location.LocationHelper;
import tracking.LocationTracker;
import report.LocationReporter;

class CurrentLocationCallback implements LocationHelper.ResultCallback {
    final FcbMapFragment fragment;

    CurrentLocationCallback(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object o) {
        // The fix is saved first. The camera then reads it back through
        // MapUtils.getCurrentLocation().
        Location currentLoc = (Location) o;

        MapUtils.saveCurrentLocation(currentLoc.getLatitude(), currentLoc.getLongitude());
        // Zooms to defaultZoom (18.5), two steps closer than the 16.5 starting view, over 550 ms.
        fragment.googleMap.d(G3.b.c(MapUtils.getCurrentLocation(), fragment.defaultZoom), 550, null);

        LocationTracker tracker = LocationTracker.create(PackageStore.getInstance().getPackages(),
                SessionManager.getInstance().getRegId());
        tracker.updateLocation(currentLoc.getLatitude(), currentLoc.getLongitude());
        LocationReporter.reportLocation(currentLoc.getLatitude(), currentLoc.getLongitude(), BaseFragment.initialized);
    }


}
