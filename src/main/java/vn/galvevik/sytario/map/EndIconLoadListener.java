package vn.galvevik.sytario.map;

import android.graphics.Bitmap;
import android.view.View;

class EndIconLoadListener extends E1.a_2
{

    final CloudMapFragment fragment;

    EndIconLoadListener(CloudMapFragment f)
    {
        fragment = f;
    }

    @Override
    public void c(String s, View view, Bitmap bitmap)
    {
        // A missing or zero-width bitmap leaves autoSeat7CarIcon unchanged, so a failed load keeps
        // the previous icon.
        if (bitmap != null && bitmap.getWidth() > 0)
        {
            fragment.autoSeat7CarIcon = I3.b.b(bitmap);
        }
    }
}
