// Stand-in for Google Maps' BitmapDescriptor (play-services-maps, not served).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker image, kept as what BitmapDescriptorFactory was given (a bitmap, a drawable
 * resource id or an asset name) so that a test can read it back.
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final String assetName;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String assetName) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.assetName = assetName;
    }

    /** Not in Google Maps (stand-in only): the bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Not in Google Maps (stand-in only): the id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Not in Google Maps (stand-in only): the name given to fromAsset, else null. */
    public String getAssetName() {
        return assetName;
    }
}
