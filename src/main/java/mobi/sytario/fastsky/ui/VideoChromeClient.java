/*
 * WebChromeClient for VideoWebView that supplies a poster image when the platform gives none.
 */
package mobi.sytario.fastsky.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebChromeClient;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.R;

class VideoChromeClient extends WebChromeClient {
    VideoChromeClient(VideoWebView videoWebView) {
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // When the platform returns null, the default_poster drawable is decoded through the
        // application instance's resources, so the video element has an image to show before
        // playback.
        if (super.getDefaultVideoPoster() == null) {
            return BitmapFactory.decodeResource(FastMamaApplication.getInstance().getResources(), R.drawable.default_poster);
        }

        return super.getDefaultVideoPoster();
    }
}
