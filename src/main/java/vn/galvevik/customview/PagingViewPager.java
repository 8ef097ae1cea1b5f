/*
 * ViewPager whose swiping can be turned off at runtime. Key-based arrow paging is always disabled.
 */
package vn.galvevik.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PagingViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public PagingViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is disabled, the pager neither intercepts nor handles touches, so children
        // and parents still receive them.
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }

    /**
     * Always false, so arrow keys never change the page, whatever swipeEnabled is set to.
     */
    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }
}
