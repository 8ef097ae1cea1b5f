// Stand-in for Google Maps' PatternItem (play-services-maps, not served).
package com.google.android.gms.maps.model;

/** One step (Dash or Gap) of a stroke pattern. */
public class PatternItem {
    PatternItem() {
    }
}
