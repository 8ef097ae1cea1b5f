// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps, not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Makes the camera moves that GoogleMap.moveCamera and animateCamera apply. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centres on latLng, zoom unchanged. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN, 0f, null, 0);
    }

    /**
     * Centres on the bounds' centre at the largest zoom that shows the whole box inside the map
     * view, less the map's padding and {@code padding} pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, Float.NaN, 0f, bounds, padding);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0f, null, 0);
    }

    /** Zooms in (amount > 0) or out around the current target. */
    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(null, Float.NaN, amount, null, 0);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, 0f, null, 0);
    }
}
