package app.feed.ui;

import android.view.View;

// Consumes long clicks on the video web view
class LongClickBlocker implements View.OnLongClickListener {
    LongClickBlocker(WebVideoAdapter.WebVideoHolder holder, WebVideoAdapter webVideoAdapter) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long click as handled, so nothing else acts on it.
        return true;
    }
}
