// Stand-in for Google Maps' Projection (play-services-maps, not served).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A Web-Mercator projection between LatLng and view pixels at the camera of the moment it was
 * taken (a snapshot, as in Google Maps). The camera target sits at the centre of the view less
 * the map's padding; the world is 256 dp wide at zoom 0 and doubles with each zoom level;
 * bearing and tilt are 0.
 */
public final class Projection {
    static final double TILE_SIZE_DP = 256.0;
    /** Web Mercator's edge: the latitude where the square world map ends. */
    static final double MAX_LATITUDE = 85.05112877980659;

    private final double targetX;
    private final double targetY;
    private final double worldSize;
    private final double centreX;
    private final double centreY;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        targetX = worldX(camera.target.longitude);
        targetY = worldY(camera.target.latitude);
        worldSize = TILE_SIZE_DP * density * Math.pow(2.0, camera.zoom);
        centreX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centreY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = targetX + (point.x - centreX) / worldSize;
        double y = targetY + (point.y - centreY) / worldSize;
        y = Math.max(0.0, Math.min(1.0, y));
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
        return new LatLng(lat, x * 360.0 - 180.0);
    }

    /** The point's pixel in the view; of the world's copies side by side, the nearest one. */
    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) - targetX;
        dx -= Math.floor(dx + 0.5);
        double dy = worldY(location.latitude) - targetY;
        return new Point((int) Math.round(centreX + dx * worldSize),
                (int) Math.round(centreY + dy * worldSize));
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height, 0 at the top (north). */
    static double worldY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }
}
