/*
 * Supplies a bundled image as the video poster whenever the platform's default poster is null. The
 * constructor ignores the view passed in.
 */
package mobi.sytario.balloon.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebChromeClient;

import mobi.sytario.core.FastMamaApplication;

class VideoChromeClient extends WebChromeClient {
	VideoChromeClient(VideoWebView videoWebView) {

	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		if (super.getDefaultVideoPoster() == null) {
			return BitmapFactory
					.decodeResource(FastMamaApplication.getInstance().getResources(), 2131231075);
		}
		return super.getDefaultVideoPoster();
	}
}
