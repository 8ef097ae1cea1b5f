package mobi.sytario.fcb.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Replaces the bundled seat7 icon. Markers already placed keep the icon they were given.
 */
class Seats7IconLoadListener extends E1.a_2 {
    final FcbMapFragment fragment;

    Seats7IconLoadListener(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(String imageUri, View view, Bitmap loadedImage) {
        // Null or zero-width bitmaps keep the bundled drawable.
        if (loadedImage != null && loadedImage.getWidth() > 0) {
            fragment.seats7MarkerIcon = I3.b.b(loadedImage);
        }
    }
}
