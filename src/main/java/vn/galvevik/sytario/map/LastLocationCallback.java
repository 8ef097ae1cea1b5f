/*
 * Handles the result of a last-known-location query. A fix no older than one minute is saved
 * through MapUtils and the map moves to it; any other outcome makes the fragment request fresh
 * location updates. recentOnly is passed unchanged to whichever of the two fragment methods runs.
 */
package vn.galvevik.sytario.map;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.map.MapUtils;

/**
 * 
 * Callback khi lấy được lần cuối vị trí của user
 *  
 *
 */
class LastLocationCallback implements OnCompleteListener<Location>
{

    final CloudMapFragment fragment;
    final boolean recentOnly;

    LastLocationCallback(CloudMapFragment f, boolean flg)
    {
        fragment = f;
        recentOnly = flg;
    }

    @Override
    public void onComplete(Task<Location> task)
    {
        try {
            if (task.isSuccessful()) {
				Location location;
                (location = task.getResult()).toString();
                location.getTime();
                // Example: a fix stamped 90000 ms ago fails this check, so fresh updates are
                // requested instead.
                if (location.getTime() >= System.currentTimeMillis() - 60000L) {
					MapUtils.saveCurrentLocation(location.getLatitude(), location.getLongitude());

                    CloudMapFragment.moveToCurrentLocation(fragment, recentOnly);
					return;
                }
            }
        } catch (Exception e) {
        }
		CloudMapFragment.requestLocationUpdates(fragment, recentOnly);
    }
}
