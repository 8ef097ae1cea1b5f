// Stand-in for Google Maps' MapsInitializer (play-services-maps, not served).
package com.google.android.gms.maps;

import android.content.Context;

/** There is nothing to load here, so initializing always succeeds. */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0 (ConnectionResult.SUCCESS). */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        return 0;
    }
}
