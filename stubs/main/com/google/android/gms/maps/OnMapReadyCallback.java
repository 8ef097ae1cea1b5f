// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps, not served).
package com.google.android.gms.maps;

/** Told when a MapView's or SupportMapFragment's GoogleMap can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
