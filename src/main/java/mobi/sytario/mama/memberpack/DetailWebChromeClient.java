/*
 * A web chrome client for the package detail web view that ignores the activity passed in and
 * leaves progress and title events unhandled.
 */
package mobi.sytario.mama.memberpack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

class DetailWebChromeClient extends WebChromeClient {
    DetailWebChromeClient(DetailPackActivity detailPackActivity) {
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // When the platform gives no default video poster, the app's default_video_poster drawable
        // is decoded instead.
        return super.getDefaultVideoPoster() == null ? BitmapFactory.decodeResource(FastMamaApplication.getInstance().getResources(), R.drawable.default_video_poster) : super.getDefaultVideoPoster();
    }
}
