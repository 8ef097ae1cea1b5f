// Stand-in for Google Maps' Polyline (play-services-maps, not served).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A line on a GoogleMap with its points, colour, width, joints and caps. */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final int jointType;
    private final Cap startCap;
    private final Cap endCap;
    private Collection<Polyline> map;

    /**
     * Stand-in only (the real constructor takes an internal delegate): GoogleMap.addPolyline
     * builds the line from its options; remove() takes it out of {@code map}.
     */
    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
        this.jointType = options.jointType;
        this.startCap = options.startCap;
        this.endCap = options.endCap;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public int getJointType() {
        return jointType;
    }

    public Cap getStartCap() {
        return startCap;
    }

    public Cap getEndCap() {
        return endCap;
    }

    /** Takes the line off its map. */
    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
