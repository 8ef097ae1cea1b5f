package mobi.sytario.fcb.map;

import android.graphics.Bitmap;
import android.view.View;

class FcbMapCurrentBitmapCallback extends E1.a_2 {

    final FcbMapFragment fragment;

    FcbMapCurrentBitmapCallback(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(String imageUri, View view, Bitmap loadedImage) {
        // Only a non-null image with positive width replaces the bike marker icon; otherwise the
        // previous icon stays.
        if (loadedImage != null && loadedImage.getWidth() > 0) {
            fragment.bikeMarkerIcon = I3.b.b(loadedImage);
        }
    }
}
