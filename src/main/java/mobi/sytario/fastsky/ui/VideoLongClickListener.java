/*
 * Consumes every long press on the WebView by returning true, so its default long-press handling
 * never runs.
 */
package mobi.sytario.fastsky.ui;

import android.view.View;

class VideoLongClickListener implements View.OnLongClickListener {
    VideoLongClickListener(VideoWebView videoWebView) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
