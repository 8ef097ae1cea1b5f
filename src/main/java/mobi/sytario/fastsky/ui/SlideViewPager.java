/*
 * ViewPager that tracks touches so code driving automatic paging can ask whether to advance.
 * canAutoSlide is false while a finger is down and for 3000 ms after it lifts or the gesture is
 * cancelled.
 */
package mobi.sytario.fastsky.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SlideViewPager extends ViewPager {
    private boolean touching;
    private long lastTouchTime;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean canAutoSlide() {
        // lastTouchTime starts at 0, so this returns true until the first touch.
        return !touching && System.currentTimeMillis() > lastTouchTime + 3000;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only DOWN, UP and CANCEL change the state. All other actions leave it as it
        // was.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                lastTouchTime = System.currentTimeMillis();
                break;
        }

        // State is recorded before the pager handles the event, and the pager's result is passed
        // on unchanged.
        return super.onTouchEvent(ev);
    }
}
