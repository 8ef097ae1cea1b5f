// Stand-in for the legacy Google Places entry point (play-services-places, not served): the app
// creates its clients and uses none of their calls.
package com.google.android.gms.location.places;

import android.app.Activity;

public final class Places {
    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Activity activity) {
        return new GeoDataClient();
    }

    public static PlaceDetectionClient getPlaceDetectionClient(Activity activity) {
        return new PlaceDetectionClient();
    }
}
