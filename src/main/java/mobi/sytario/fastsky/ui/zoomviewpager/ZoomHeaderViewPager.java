/*
 * Vertical container that finds its ViewPager child by id once attached and places a zoom header
 * view above it. The header is configured from XML attributes, which the constructor reads into a
 * ZoomConfig. onAttachedToWindow looks up the pager and calls rebuildHeader, which can be called
 * again later to replace the header with a new one built from the same config.
 */
package mobi.sytario.fastsky.ui.zoomviewpager;

import zoomheader.ZoomConfig;
import zoomheader.ZoomHeaderView;
import zoomstyle.ZoomStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import mobi.sytario.fastsky.R;

public class ZoomHeaderViewPager extends LinearLayout {

    private ViewPager viewPager;

    private ZoomHeaderView header;

    private ZoomConfig config;

    public ZoomHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fallback header height: 14sp converted to pixels and truncated to int; at a scaled
        // density of 2.0 this is 28.
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        config = new ZoomConfig();

        // Values are read by their index in the ZoomStyleable.zoomHeaderViewPager array, each with
        // a default for when the XML omits it. recycle releases the TypedArray, so it must not be
        // read afterwards.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ZoomStyleable.zoomHeaderViewPager);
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

    public void rebuildHeader() {
        if (header != null) {
            removeView(header);
        }
        // Without an adapter no header is built, so a pager whose adapter is set after attachment
        // needs another rebuildHeader call.
        if (viewPager != null && viewPager.getAdapter() != null){
            header = new ZoomHeaderView(getContext(), config);
            header.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.attachViewPager(viewPager);
            // Index 0 places the header above the pager in the vertical layout.
            addView(header, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOrientation(VERTICAL);
        viewPager = findViewById(R.id.zhvpVpTarget);
        rebuildHeader();
    }
}
