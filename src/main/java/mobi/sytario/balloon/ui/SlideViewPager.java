/*
 * Tracks touches so that callers can ask, through canAutoScroll, whether automatic paging is
 * allowed. Paging is not allowed while a finger is down, or until 3000 ms after the last touch
 * ended or was cancelled.
 */
package mobi.sytario.balloon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SlideViewPager extends ViewPager {
	private boolean userScrolling;
	private long lastScrollTime;

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean canAutoScroll() {
		// lastScrollTime starts at 0, so this holds before any touch has happened.
		return !userScrolling && System.currentTimeMillis() > lastScrollTime + 3000;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				userScrolling = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				userScrolling = false;
				lastScrollTime = System.currentTimeMillis();
				break;
		}
		return super.onTouchEvent(event);
	}
}
