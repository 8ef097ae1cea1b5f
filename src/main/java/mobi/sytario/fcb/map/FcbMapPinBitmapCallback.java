package mobi.sytario.fcb.map;

import android.graphics.Bitmap;
import android.view.View;

class FcbMapPinBitmapCallback extends E1.a_2 {

    final FcbMapFragment fragment;

    FcbMapPinBitmapCallback(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(String imageUri, View view, Bitmap loadedImage) {
        // Only a non-null image with positive width replaces the icon assigned below; otherwise
        // the previous one stays.
        if (loadedImage != null && loadedImage.getWidth() > 0) {
            fragment.vinFadilIcon = I3.b.b(loadedImage);
        }
    }
}
