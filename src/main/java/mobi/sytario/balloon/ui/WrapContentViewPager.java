/*
 * Sizes its height to its tallest child. Each measure pass measures every attached child with
 * unbounded height, then measures itself with that height as an exact spec.
 */
package mobi.sytario.balloon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {

	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int maxChildHeight = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View v = this.getChildAt(i);
			// An unspecified height spec lets each child report its natural height rather than one
			// bounded by the pager.
			v.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
			int measuredHeight = v.getMeasuredHeight();
			// maxChildHeight is reset on each measure, so the pager follows its current children.
			if (measuredHeight > maxChildHeight) {
				maxChildHeight = measuredHeight;
			}
		}

		// With no children this yields an exact height of 0.
		int height = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, height);
	}
}
