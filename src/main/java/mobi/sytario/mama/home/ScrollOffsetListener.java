/*
 * Maps the home screen's vertical scroll to a status bar alpha and refreshes the fragment's status
 * bar color only when that value changes.
 */
package mobi.sytario.mama.home;

import androidx.core.widget.NestedScrollView;

/** Tracks the scroll offset of HomeFragment as a value clamped to 0..128. */
class ScrollOffsetListener implements NestedScrollView.OnScrollChangeListener {

    final HomeFragment fragment;

    ScrollOffsetListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: scrollY 500 gives 50, and 2000 gives 200, which is clamped to 128.
        int alpha = scrollY / 10;
        if (alpha < 0) alpha = 0;
        else if (alpha > 128) alpha = 128;

        // Skipping unchanged values avoids recoloring on every scroll event within the same
        // 10-pixel band.
        if (alpha != fragment.statusBarAlpha) {
            fragment.statusBarAlpha = alpha;
            fragment.updateStatusBarColor();
        }
    }
}
