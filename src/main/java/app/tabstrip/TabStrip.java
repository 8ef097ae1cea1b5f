/*
 * Shows a ViewPager's page titles in a horizontal strip and keeps it in step with paging.
 * setViewPager registers the strip as a page-change and adapter-change listener, then builds one
 * half-screen-wide TextView per title, with an empty spacer at each end, so tab index equals page
 * index plus one. While paging, onPageScrolled grows and fades in the nearest tab, flattens its
 * neighbours and scrolls the strip so the current title sits in the middle of the screen.
 */
package app.tabstrip;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener {

    /**
     * The style of this TabStrip.
     */
    private TabStyle style;

    /**
     * Indexed by tab position, spacers included; stays empty until populateTabs runs.
     */
    private TextView[] tabViews = new TextView[0];

    /**
     * Display width in pixels, read in populateTabs; tab widths and scroll offsets are derived as
     * halves and quarters of it.
     */
    private int screenWidth;

    ViewPager viewPager;

    public TabStrip(Context context, TabStyle style) {
        super(context);
        this.style = style;
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Needs viewPager to be set and to hold an adapter, because the adapter's count and titles are
     * read directly.
     */
    private void populateTabs() {
        PagerAdapter adapter = viewPager.getAdapter();

        List<String> titles = new ArrayList<String>();

        // Drop an empty space in the front.
        titles.add("");

        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence charSequence = adapter.getPageTitle(i);
            if (charSequence == null) {
                charSequence = "";
            }
            titles.add(String.valueOf(charSequence));
        }

        // Drop an empty space in the back.
        titles.add("");

        // With n pages there are n+2 tabs; for example, 3 pages give tabs 0 to 4, with titles in
        // tabs 1 to 3.
        tabViews = new TextView[titles.size()];
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Clears the previous row, so a rebuild after an adapter change replaces the tabs instead
        // of adding a second row.
        this.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < titles.size(); i ++) {
            String title = titles.get(i);
            TextView tabView = new TextView(getContext());
            // Two tabs fill the screen width, and the half-width spacers let the first and last
            // titles reach the centre.
            tabView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // TabClickListener reads this index to pick the page.
            tabView.setTag(i);
            // Every tab starts flat, and onPageScrolled later raises the one nearest the centre.
            tabView.setScaleX(style.getMinScale());
            tabView.setScaleY(style.getMinScale());
            tabView.setAlpha(style.getMinAlpha());
            tabView.setTextColor(style.getNormalColor());
            tabView.setPadding(0, (int) style.getPadding(), 0, (int) style.getPadding());
            tabView.setMaxLines(1);
            tabView.setGravity(Gravity.CENTER);
            tabView.setEllipsize(TextUtils.TruncateAt.END);
            tabView.setText(title.toUpperCase());
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
            tabView.setTypeface(tabView.getTypeface(), Typeface.BOLD);
            tabView.setOnClickListener(new TabClickListener(this));

            tabViews[i] = tabView;
            linearLayout.addView(tabView);
        }
        addView(linearLayout);
    }

    private void applyTabStyle(TextView view, float scale, float alpha, int color) {
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(alpha);
        view.setTextColor(color);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {
        // Rounding switches the active tab once a scroll passes halfway: position 2 with offset
        // 0.6 gives round(3.6) = 4, which is page 3.
        int selectedPosition = Math.round(position + 1 + offset); // The index of current selected tab.

        // Map the offset to a pivot that falls from 1 to 0.5 and back to 1, so the calculation
        // for scale and alpha can be the same formula.
        float pivot = offset;
        if (offset > 0.5)
            pivot = 1 - offset;
        // For example, offset 0.25 gives pivot 0.75, and offset 0.6 gives 0.4 and then 0.6.
        pivot = 1 - pivot;

        if (tabViews != null && tabViews.length > selectedPosition) {
            TextView activeView = tabViews[selectedPosition];
            // range runs from 0 to 0.5, so range/0.5 acts as a weight from 0 to 1. Pivot 1 gives
            // the full selected scale and alpha, pivot 0.5 gives the minimum, and pivot 0.75 lands
            // halfway between them.
            float range = pivot - 0.5f;
            float activeScale = (style.getSelectedScale() - style.getMinScale()) * range / 0.5f + style
                    .getMinScale();
            float activeAlpha = (style.getSelectedAlpha() - style.getMinAlpha()) * range / 0.5f + style
                    .getMinAlpha();
            applyTabStyle(activeView, activeScale, activeAlpha, style.getSelectedColor());

            float flatScale = style.getMinScale();
            float flatAlpha = style.getMinAlpha();
            int flatColor = style.getNormalColor();

            // Both neighbours are reset to the flat style so that the tab just left behind does
            // not keep its enlarged look.
            if (selectedPosition > 0) {
                if (tabViews != null && tabViews.length > 0)
                    applyTabStyle(tabViews[selectedPosition - 1], flatScale, flatAlpha, flatColor);
            }

            // The pre-increment moves selectedPosition to the right-hand neighbour before the
            // bounds check.
            if (tabViews != null && tabViews.length > ++selectedPosition)
                applyTabStyle(tabViews[selectedPosition], flatScale, flatAlpha, flatColor);
        }
        // Each page moves the strip by one half-screen tab, and the quarter-screen start centres
        // tab position+1. For example, with width 1000 and position 1, scrollX is 750, and tab 2
        // spans 1000 to 1500, the middle of the 750 to 1750 window.
        this.scrollTo((screenWidth / 4) + position * screenWidth/2 + offsetPx/2, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter,
                  PagerAdapter newAdapter) {
        populateTabs();
    }

    /**
     * The pager needs an adapter before this call, because populateTabs reads it immediately.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(this);
        pager.addOnAdapterChangeListener(this);
        populateTabs();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Do not intercept motion event.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Refuse ACTION_DOWN so no touch gesture is handled here.
            return false;
        }
        // Having declined ACTION_DOWN, the view is not sent that gesture's later events by
        // Android, so this path handles only events delivered without it.
        return super.onTouchEvent(ev);
    }
}
