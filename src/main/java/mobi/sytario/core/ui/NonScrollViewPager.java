/*
 * ViewPager that ignores touch swipes and key presses, so pages change only when code selects
 * them, for example with setCurrentItem.
 */
package mobi.sytario.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonScrollViewPager extends ViewPager {
    public NonScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Never intercepting, together with onTouchEvent returning false, lets touches reach views
        // inside the current page.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning false skips ViewPager's arrow-key paging and passes key events on.
        return false;
    }
}
