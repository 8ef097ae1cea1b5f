package vn.galvevik.sytario.map;

import android.graphics.Bitmap;
import android.view.View;

class PickupIconLoadListener extends E1.a_2
{

    final CloudMapFragment fragment;

    PickupIconLoadListener(CloudMapFragment f)
    {
        fragment = f;
    }

    @Override
    public void c(String s, View view, Bitmap bitmap)
    {
        // A missing or zero-width bitmap leaves luxuryCarIcon unchanged, so a failed load keeps
        // whatever icon was already there.
        if (bitmap != null && bitmap.getWidth() > 0)
        {
            fragment.luxuryCarIcon = I3.b.b(bitmap);
        }
    }
}
