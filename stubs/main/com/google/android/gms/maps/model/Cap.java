// Stand-in for Google Maps' Cap (play-services-maps, not served).
package com.google.android.gms.maps.model;

/** The shape drawn at a polyline's start or end. */
public class Cap {
    Cap() {
    }
}
