// Stand-in for Google Maps' RoundCap (play-services-maps, not served).
package com.google.android.gms.maps.model;

/** A semicircle line end. */
public final class RoundCap extends Cap {
    public RoundCap() {
    }
}
