// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps, not served).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes BitmapDescriptors that keep what they were made from. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** An image in the app's assets folder, by its path there. */
    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(null, 0, assetName);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0, null);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId, null);
    }
}
