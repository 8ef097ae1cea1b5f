// Stand-in for Google Maps' CameraUpdate (play-services-maps, not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move made by CameraUpdateFactory, worked out against the map it is applied to. */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update; zoom within GoogleMap's min..max, tilt and bearing kept. */
    CameraPosition applyTo(GoogleMap map) {
        CameraPosition now = map.getCameraPosition();
        LatLng newTarget = target != null ? target : now.target;
        float newZoom = Float.isNaN(zoom) ? now.zoom + zoomBy : zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            newZoom = fitZoom(map);
        }
        newZoom = Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, newZoom));
        double lat = Math.max(-Projection.MAX_LATITUDE,
                Math.min(Projection.MAX_LATITUDE, newTarget.latitude));
        return new CameraPosition(new LatLng(lat, newTarget.longitude), newZoom, now.tilt,
                now.bearing);
    }

    /**
     * The zoom at which the bounds' Web-Mercator extent just fills the free part of the view. A view
     * not laid out yet (size 0) counts as a 256 dp square, so zoom = log2(360 / lngSpan) for a
     * wide box.
     */
    private float fitZoom(GoogleMap map) {
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double spanX = lngSpan / 360.0;
        double spanY = Math.abs(Projection.worldY(bounds.southwest.latitude)
                - Projection.worldY(bounds.northeast.latitude));
        double tile = Projection.TILE_SIZE_DP * map.density();
        int[] mapPadding = map.getPadding();
        double freeWidth;
        double freeHeight;
        if (map.viewWidth() <= 0 || map.viewHeight() <= 0) {
            freeWidth = tile;
            freeHeight = tile;
        } else {
            freeWidth = map.viewWidth() - mapPadding[0] - mapPadding[2] - 2.0 * padding;
            freeHeight = map.viewHeight() - mapPadding[1] - mapPadding[3] - 2.0 * padding;
            if (freeWidth <= 0 || freeHeight <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                        + "View size is too small after padding is applied.");
            }
        }
        double zoomX = spanX > 0 ? log2(freeWidth / (tile * spanX)) : Double.POSITIVE_INFINITY;
        double zoomY = spanY > 0 ? log2(freeHeight / (tile * spanY)) : Double.POSITIVE_INFINITY;
        double fit = Math.min(zoomX, zoomY);
        return fit == Double.POSITIVE_INFINITY ? GoogleMap.MAX_ZOOM : (float) fit;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
