package vn.galvevik.sytario.map;

import android.graphics.Bitmap;
import android.view.View;

class TaxiIconLoadListener extends E1.a_2
{

    final CloudMapFragment fragment;

    TaxiIconLoadListener(CloudMapFragment f)
    {
        fragment = f;
    }

    @Override
    public void c(String s, View view, Bitmap bitmap)
    {
        // A missing or zero-width bitmap leaves seat2CarIcon unchanged, so a failed load keeps the
        // previous icon.
        if (bitmap != null && bitmap.getWidth() > 0)
        {
            fragment.seat2CarIcon = I3.b.b(bitmap);
        }
    }
}
