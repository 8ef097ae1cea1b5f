/*
 * Image-loader callback that turns a loaded bitmap into a map marker descriptor and stores it in
 * the fragment's seat2CarIcon field.
 */
package vn.galvevik.sytario.map;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class TaxiIconLoadListener extends SimpleImageLoadingListener
{

    final CloudMapFragment fragment;

    TaxiIconLoadListener(CloudMapFragment f)
    {
        fragment = f;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        // A null or zero-width bitmap is ignored, so seat2CarIcon keeps its previous descriptor.
        if (bitmap != null && bitmap.getWidth() > 0)
        {
            fragment.seat2CarIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }
}
