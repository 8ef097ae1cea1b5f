// Stand-in for Google Maps' PolygonOptions (play-services-maps, not served).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a polygon is added with. Defaults as in Google Maps: black 10 px stroke, solid, default
 * joints, not geodesic.
 */
public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    boolean geodesic;
    int strokeColor = 0xff000000;
    int strokeJointType;
    List<PatternItem> strokePattern;
    float strokeWidth = 10f;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /** 0 default, 1 bevel, 2 round (Google Maps' JointType values). */
    public PolygonOptions strokeJointType(int jointType) {
        this.strokeJointType = jointType;
        return this;
    }

    /** Dashes and gaps, repeated along the stroke; null is a solid stroke. */
    public PolygonOptions strokePattern(List<PatternItem> pattern) {
        this.strokePattern = pattern == null ? null : new ArrayList<>(pattern);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }
}
