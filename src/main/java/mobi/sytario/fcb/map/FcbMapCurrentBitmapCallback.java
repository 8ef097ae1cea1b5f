/*
 * Stores a bitmap finished by the image loader as the fragment's bikeMarkerIcon, wrapped as a
 * Google Maps marker descriptor.
 */
package mobi.sytario.fcb.map;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FcbMapCurrentBitmapCallback extends SimpleImageLoadingListener {

    final FcbMapFragment fragment;

    FcbMapCurrentBitmapCallback(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null or zero-width bitmap is skipped, so bikeMarkerIcon keeps whatever value it held
        // before.
        if (loadedImage != null && loadedImage.getWidth() > 0) {
            fragment.bikeMarkerIcon = BitmapDescriptorFactory.fromBitmap(loadedImage);
        }
    }
}
