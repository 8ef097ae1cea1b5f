// Stand-in for Google Maps' Marker (play-services-maps, not served): a marker's position and the
// object tagged on it.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private Object tag;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
