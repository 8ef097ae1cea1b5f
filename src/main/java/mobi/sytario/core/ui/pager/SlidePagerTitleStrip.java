/*
 * Shows the adapter's page titles as a horizontally scrolling row that tracks the ViewPager it
 * must be a direct child of. On attach it registers a page-change listener and an adapter data-set
 * observer, then builds one title view per page with two empty placeholders at each end. Page
 * scrolling moves the row through updateScroll, and selection restyles the current item's title.
 * TitleStyle holds the attribute-derived look and remembers the last selected view so that view
 * reverts to normal styling.
 */
package mobi.sytario.core.ui.pager;

import mobi.sytario.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Horizontally scrolling view with layout of titles in frame area.
 * Used as view pager title control.
 */
@ViewPager.DecorView
public class SlidePagerTitleStrip extends HorizontalScrollView {

  private LinearLayout container;
  private TitleStyle style;
  private int titleWidth;
  private PagerAdapter adapter;
  private ViewPager viewPager;

    /**
     * The container is the scroll view's single child, and every title is added to it. Attributes
     * are read by index. When an attribute is absent, text size defaults to 14 px (it is applied
     * with COMPLEX_UNIT_PX), padding and colours default to 0, and alpha and scale default to 1.
     */
    public SlidePagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        addView(container);
        style = new TitleStyle();
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SlidePagerTitleStrip);
            style.textSize = attributes.getDimension(7,14);
            style.padding = attributes.getDimension(0,0);
            style.selectedColor = attributes.getInt(3,0);
            style.normalColor = attributes.getInt(4,0);
            style.selectedAlpha = attributes.getFloat(1,1);
            style.normalAlpha = attributes.getFloat(2,1);
            style.selectedScale = attributes.getFloat(5,1);
            style.normalScale = attributes.getFloat(6,1);
            attributes.recycle();
        }
    }

    /**
     * Each title is titleWidth wide, so setViewPager must set titleWidth before titles are
     * populated. The tag holds the page index. Placeholders use -1 and get no click listener.
     */
    private void addTitle(String title, final int position) {
        SlideTitleTextView titleView = new SlideTitleTextView(getContext());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.getTitleView().setGravity(Gravity.CENTER);
        titleView.getTitleView().setText(title);
        titleView.setTag(position);
        if (position >= 0) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && (int) v.getTag() >= 0) {
                        viewPager.setCurrentItem((int) v.getTag(), true);
                    }
                }
            });
        }
        style.applyNormal(titleView);
        container.addView(titleView);
    }

    /**
     * Page i ends up at child index i + 2. For example, 3 pages give 7 children: placeholders at
     * 0, 1, 5 and 6, and pages 0 to 2 at indexes 2 to 4. A null adapter leaves the row empty.
     * getPageTitle must return non-null for every page because toString is called on it.
     */
    private void populateTitles(PagerAdapter adapter) {
        container.removeAllViews();
        if (adapter != null) {
            // two empty placeholders on each side so the first and last titles can reach the center
            for (int i = 0; i < 2; i++) {
                addTitle("", -1);
            }
            for (int i = 0; i < adapter.getCount(); i++) {
                addTitle(adapter.getPageTitle(i).toString(), i);
            }
            for (int i = 0; i < 2; i++) {
                addTitle("", -1);
            }
        }
    }

    /**
     * Listeners are removed from the old pager and adapter before the new ones are attached, and a
     * null pager clears both. titleWidth is a quarter of the display width, for example 1080 px
     * gives 270.
     */
    private void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager = null;
        }
        if (pager != null) {
            viewPager = pager;
            pager.addOnPageChangeListener(pageChangeListener);
        }
        PagerAdapter newAdapter = pager != null && pager.getAdapter() != null ? pager.getAdapter() : null;
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(dataSetObserver);
        }
        titleWidth = getContext().getResources().getDisplayMetrics().widthPixels / 4;

        populateTitles(newAdapter);
        if (viewPager != null) {
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * This observer is registered only while a pager is set, because setViewPager(null)
     * unregisters it. That keeps viewPager non-null here.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTitles(adapter);
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Each listener instance forces the first selection only once, and after that only
        // onPageSelected restyles.
        private boolean initialScroll = true;

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateScroll(position, positionOffsetPixels);
            // On the first scroll report at offset 0, the selection is forced once. onPageSelected uses
            // the current item rather than its argument.
            if (initialScroll && positionOffset == 0 && positionOffsetPixels == 0) {
                onPageSelected(0);
                initialScroll = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // skip the two leading placeholders
            View childAt = container.getChildAt(viewPager.getCurrentItem() + 2);
            if (childAt != null) {
                style.applySelected((SlideTitleTextView) childAt);
            }
        }
    };

    /**
     * scrollX = position * w + w / 2 + offset / 4. With w = 270, position 1 and offset 540 px,
     * that gives 270 + 135 + 135 = 540. When the strip spans the display (4w), the window centre
     * is scrollX + 2w, which equals the centre of child position + 2. So the current title is
     * centred. Dividing the offset by 4 means a display-wide page swipe moves the row exactly one
     * title.
     */
    public void updateScroll(int position, int offset) {
        final int itemWidth = titleWidth;
        final int halfItemWidth = itemWidth / 2;
        int scrollX = (position * itemWidth) + (halfItemWidth + (offset / 4));
        scrollTo(scrollX, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewParent parent = getParent();
        if (!(parent instanceof ViewPager)) {
            throw new IllegalStateException("PagerTitleStrip must be a direct child of a ViewPager.");
        }
        setViewPager((ViewPager) parent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            setViewPager(null);
        }
    }

    /**
     * Returning false from both touch methods lets title views receive clicks, while finger drags
     * never scroll the strip. Scrolling happens only through updateScroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private class TitleStyle {
        private float textSize;
        private float padding;
        private int selectedColor;
        private int normalColor;
        private float selectedAlpha;
        private float normalAlpha;
        private float selectedScale;
        private float normalScale;
        private SlideTitleTextView selectedView;

        /**
         * The previously selected view is reset to normal first, so at most one title keeps the
         * bold selected look.
         */
        void applySelected(SlideTitleTextView titleView) {
            TextView title = titleView.getTitleView();
            if (selectedView != null) {
                applyNormal(selectedView);
            }
            title.setTypeface(null, Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            title.setTextColor(this.selectedColor);
            title.setAlpha(this.selectedAlpha);
            title.setScaleX(this.selectedScale);
            title.setScaleY(this.selectedScale);
            title.setLines(1);
            int padding = (int) this.padding;
            title.setPadding(padding, padding, padding, padding);
            selectedView = titleView;
        }

        /**
         * Applies every property that applySelected changes, so switching back fully undoes the
         * selected styling.
         */
        void applyNormal(SlideTitleTextView titleView) {
            TextView title = titleView.getTitleView();
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            title.setTypeface(null, Typeface.NORMAL);
            title.setTextColor(this.normalColor);
            title.setAlpha(this.normalAlpha);
            title.setScaleX(this.normalScale);
            title.setScaleY(this.normalScale);
            title.setLines(1);
            int padding = (int) this.padding;
            title.setPadding(padding, padding, padding, padding);
        }
    }
}
