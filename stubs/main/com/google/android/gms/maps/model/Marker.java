// Stand-in for Google Maps' Marker (play-services-maps, not served).
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on a GoogleMap, with its position, title, icon, anchor, rotation, z-index, flags and
 * the object tagged on it.
 */
public final class Marker {
    private LatLng position;
    private Object tag;
    private String title;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private boolean draggable;
    private boolean flat;
    private float rotation;
    private float zIndex;
    private Collection<Marker> map;

    /** A marker on no map. */
    public Marker() {
    }

    /**
     * Stand-in only (the real constructor takes an internal delegate): GoogleMap.addMarker builds
     * the marker from its options; remove() takes it out of {@code map}.
     */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.draggable = options.draggable;
        this.flat = options.flat;
        this.rotation = options.rotation;
        this.zIndex = options.zIndex;
        this.map = map;
    }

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

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }

    /** Not in Google Maps (stand-in only): the icon the marker was added with (null: default). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Not in Google Maps (stand-in only): the anchor's horizontal fraction of the icon. */
    public float getAnchorU() {
        return anchorU;
    }

    /** Not in Google Maps (stand-in only): the anchor's vertical fraction of the icon. */
    public float getAnchorV() {
        return anchorV;
    }
}
