/*
 * Supplies a poster bitmap for the video web view, falling back to a bundled drawable when the
 * base client gives none.
 */
package app.feed.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebChromeClient;

import mobi.sytario.core.FastMamaApplication;

class PosterChromeClient extends WebChromeClient {
    PosterChromeClient(WebVideoAdapter.WebVideoHolder holder, WebVideoAdapter webVideoAdapter) {
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The drawable is decoded afresh on each call in which the base returns null.
        if (super.getDefaultVideoPoster() == null) {
            return BitmapFactory.decodeResource(FastMamaApplication.getInstance().getResources(), 2131231075);
        }
        return super.getDefaultVideoPoster();
    }
}
