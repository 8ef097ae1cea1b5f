/*
 * When its image finishes loading, sets FcbMapFragmentV2.taxiIcon to a descriptor built from the
 * bitmap.
 */
package mobi.sytario.fcb.smb;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

class DestinationIconLoadListener extends SimpleImageLoadingListener {
    final FcbMapFragmentV2 mapFragment;

    DestinationIconLoadListener(FcbMapFragmentV2 mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap or one of zero width is skipped, so taxiIcon keeps its earlier value.
        if (bitmap != null && bitmap.getWidth() > 0) {
            this.mapFragment.taxiIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }
}
