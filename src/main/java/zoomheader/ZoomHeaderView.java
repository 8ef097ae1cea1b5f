package zoomheader;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A title strip over a ViewPager: one title a page (the adapter's page titles); the current page's title is
 * scaled to the config's scale and drawn at alphaFrom, the others at alphaTo, and the strip follows the paging.
 * A tap on a title moves the pager to its page.
 */
public class ZoomHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final ZoomConfig config;
    private ViewPager viewPager;

    public ZoomHeaderView(Context context, ZoomConfig config) {
        super(context);
        this.config = config;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, (int) config.getHeaderTop(), 0, 0);
    }

    public void attachViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setMinHeight((int) config.getHeaderHeight());
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getHeaderHeight() * 0.6f);
            final int page = i;
            title.setOnClickListener(v -> viewPager.setCurrentItem(page, true));
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(this);
        zoom(viewPager.getCurrentItem(), 0);
    }

    private void zoom(int position, float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            float near = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            getChildAt(i).setScaleX(1 + (config.getScaleX() - 1) * near);
            getChildAt(i).setScaleY(1 + (config.getScaleY() - 1) * near);
            getChildAt(i).setAlpha(config.getAlphaTo() + (config.getAlphaFrom() - config.getAlphaTo()) * near);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        zoom(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        zoom(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
