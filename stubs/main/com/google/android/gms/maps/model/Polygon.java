// Stand-in for Google Maps' Polygon (play-services-maps, not served).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An outlined area on a GoogleMap with its points and stroke. */
public final class Polygon {
    private final List<LatLng> points;
    private final boolean geodesic;
    private final int strokeColor;
    private final int strokeJointType;
    private final List<PatternItem> strokePattern;
    private final float strokeWidth;
    private Collection<Polygon> map;

    /**
     * Stand-in only (the real constructor takes an internal delegate): GoogleMap.addPolygon builds
     * the polygon from its options; remove() takes it out of {@code map}.
     */
    public Polygon(PolygonOptions options, Collection<Polygon> map) {
        this.points = new ArrayList<>(options.points);
        this.geodesic = options.geodesic;
        this.strokeColor = options.strokeColor;
        this.strokeJointType = options.strokeJointType;
        this.strokePattern = options.strokePattern;
        this.strokeWidth = options.strokeWidth;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeJointType() {
        return strokeJointType;
    }

    public List<PatternItem> getStrokePattern() {
        return strokePattern == null ? null : new ArrayList<>(strokePattern);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** Takes the polygon off its map. */
    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
