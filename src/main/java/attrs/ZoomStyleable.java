package attrs;

import mobi.sytario.mama.R;

/**
 * The attribute arrays of the FastSky widgets (res/values/fastsky.xml), read by index: MarkView (0 colour,
 * 1 stroke), NumberSelectView (0 minus, 1 enabled, 2 plus, 3 padding, 4 max, 5 value), VideoWebView (0 id).
 */
public final class ZoomStyleable {
    public static final int[] MarkView = R.styleable.SkyMarkView;
    public static final int[] NumberSelectView = R.styleable.SkyNumberSelectView;
    public static final int[] VideoWebView = R.styleable.SkyVideoWebView;

    private ZoomStyleable() {
    }
}
