// Stand-in for Google Maps' Dash (play-services-maps, not served).
package com.google.android.gms.maps.model;

/** A drawn stretch of a stroke pattern, its length in pixels. */
public final class Dash extends PatternItem {
    public final float length;

    /** A negative length counts as 0, as in Google Maps. */
    public Dash(float length) {
        this.length = Math.max(0f, length);
    }
}
