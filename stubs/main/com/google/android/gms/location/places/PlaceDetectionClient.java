// Stand-in for the legacy Google Places current-place client (play-services-places, not served).
package com.google.android.gms.location.places;

public class PlaceDetectionClient {
}
