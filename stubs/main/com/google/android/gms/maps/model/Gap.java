// Stand-in for Google Maps' Gap (play-services-maps, not served).
package com.google.android.gms.maps.model;

/** An undrawn stretch of a stroke pattern, its length in pixels. */
public final class Gap extends PatternItem {
    public final float length;

    /** A negative length counts as 0, as in Google Maps. */
    public Gap(float length) {
        this.length = Math.max(0f, length);
    }
}
