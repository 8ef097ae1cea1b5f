package mobi.sytario.balloon.ui.zoomviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import mobi.sytario.balloon.R;
import zoomheader.ZoomConfig;
import zoomheader.ZoomHeaderView;
import zoomstyle.ZoomStyleable;

/**
 * The balloon package pager: a ViewPager (the child R.id.tour_pager) under a header of its page titles
 * that zooms and fades with paging (zoomheader.ZoomHeaderView, as FastSky's pager has).
 */
public class ZoomHeaderViewPager extends LinearLayout {

    private ViewPager viewPager;
    private ZoomHeaderView header;
    private final ZoomConfig config = new ZoomConfig();

    public ZoomHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ZoomStyleable.zoomHeaderViewPager);
        config.setHeaderHeight(typedArray.getDimension(7, defaultHeight));
        config.setHeaderTop(typedArray.getDimension(0, 0));
        config.setStartMode(typedArray.getInt(3, 0));
        config.setEndMode(typedArray.getInt(4, 0));
        config.setScaleX(typedArray.getFloat(1, 1));
        config.setScaleY(typedArray.getFloat(2, 1));
        config.setAlphaFrom(typedArray.getFloat(5, 1));
        config.setAlphaTo(typedArray.getFloat(6, 1));
        typedArray.recycle();
    }

    /** Builds the title header again from the pager's adapter (after its pages change). */
    public void refresh() {
        if (header != null) {
            removeView(header);
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            header = new ZoomHeaderView(getContext(), config);
            header.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.attachViewPager(viewPager);
            addView(header, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOrientation(VERTICAL);
        viewPager = findViewById(R.id.tour_pager);
        refresh();
    }
}
