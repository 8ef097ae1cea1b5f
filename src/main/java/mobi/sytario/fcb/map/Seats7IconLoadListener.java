/*
 * Swaps seats7MarkerIcon from the asset placeholder set in onCreateView to the bitmap the image
 * loader returns; only markers created afterwards by addDriverMarker pick it up.
 */
package mobi.sytario.fcb.map;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class Seats7IconLoadListener extends SimpleImageLoadingListener {
    final FcbMapFragment fragment;

    Seats7IconLoadListener(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null or zero-width bitmap keeps the placeholder.
        if (loadedImage != null && loadedImage.getWidth() > 0) {
            fragment.seats7MarkerIcon = BitmapDescriptorFactory.fromBitmap(loadedImage);
        }
    }
}
