/*
 * Consumes every long press by returning true and does nothing else with it.
 */
package mobi.sytario.balloon.ui;

import android.view.View;

class VideoLongClickListener implements View.OnLongClickListener {
	VideoLongClickListener(VideoWebView videoWebView) {

	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
