package location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * The device location for the booking maps, through the fused location and settings clients.
 */
public class LocationHelper {

    /** requestLocation hands back a Location; checkLocationSettings an ApiException or null. */
    public interface ResultCallback {
        void onResult(Object result);
    }

    private final FusedLocationProviderClient locationClient;

    public LocationHelper(Context context) {
        locationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    private static LocationRequest highAccuracyRequest() {
        LocationRequest request = new LocationRequest();
        request.setInterval(0L);
        request.setFastestInterval(0L);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return request;
    }

    /**
     * Hands the last known location to the callback once; with none known, waits for the first
     * fix of a one-shot update. Without the location permission nothing is delivered.
     */
    public void requestLocation(final ResultCallback callback) {
        try {
            locationClient.getLastLocation().addOnCompleteListener(task -> {
                Location last = task.isSuccessful() ? task.getResult() : null;
                if (last != null) {
                    callback.onResult(last);
                    return;
                }
                try {
                    locationClient.requestLocationUpdates(highAccuracyRequest(), new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult result) {
                            locationClient.removeLocationUpdates(this);
                            if (result != null && !result.getLocations().isEmpty()) {
                                callback.onResult(result.getLocations().get(result.getLocations().size() - 1));
                            }
                        }
                    }, Looper.getMainLooper());
                } catch (SecurityException ignored) {
                }
            });
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Checks that the device settings allow high-accuracy location: the callback gets null when
     * they do, or the ApiException the settings client failed with.
     */
    public static void checkLocationSettings(Activity activity, final ResultCallback callback) {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(highAccuracyRequest())
                .build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                .addOnCompleteListener(activity, task -> {
                    try {
                        task.getResult(ApiException.class);
                        callback.onResult(null);
                    } catch (ApiException e) {
                        callback.onResult(e);
                    }
                });
    }
}
