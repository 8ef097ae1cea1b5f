package vn.galvevik.sytario;

import android.view.View;

/**
 * Scrolls the ride detail to its end, so the rating controls just shown are in view.
 */
class ScrollToBottomRunnable implements Runnable {
    final RideHistoryDetailActivity activity;

    ScrollToBottomRunnable(RideHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mScrollView.fullScroll(View.FOCUS_DOWN);
    }
}
