package zoomstyle;

import mobi.sytario.mama.R;

/**
 * The attribute array of ZoomHeaderViewPager (res/values/fastsky.xml), read by index: 0 header top, 1 scale X,
 * 2 scale Y, 3 start mode, 4 end mode, 5 alpha from, 6 alpha to, 7 header height.
 */
public final class ZoomStyleable {
    public static final int[] zoomHeaderViewPager = R.styleable.SkyZoomHeaderViewPager;

    private ZoomStyleable() {
    }
}
