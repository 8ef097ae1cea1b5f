// Stand-in for the legacy Google Places client (play-services-places, not served). The app creates it
// and only checks that it has one; place predictions and details come from the web service.
package com.google.android.gms.location.places;

public class GeoDataClient {
}
