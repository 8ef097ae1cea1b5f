/*
 * Builds a horizontal counter from a decrement image, a bold count text and an increment image, in
 * that order, all set up from NumberSelectView styled attributes. The two click listeners keep
 * count between 1 and maxCount and refresh the text after every click. They notify the registered
 * OnCountChangeListener only when the value actually changes. setCount and setMaxCount store their
 * values as given and notify no one.
 */
package mobi.sytario.balloon.ui;

import res.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberSelectView extends LinearLayout {
	/**
	 * Takes no arguments; a listener reads the new value through getCount.
	 */
	public interface OnCountChangeListener {
		void onCountChanged();
	}

	private int count = 1;
	private int maxCount;
	private ImageView incrementButton;
	private ImageView decrementButton;
	private TextView countView;
	View.OnClickListener decrementListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// At or below 1 a click sets count to 1 and skips the callback, so a lower count from
			// setCount or the attribute snaps back to 1.
			if (count > 1) {
				count--;
				if (listener != null) {
					listener.onCountChanged();
				}
			} else {
				count = 1;
			}
			countView.setText(String.valueOf(count));
		}
	};
	View.OnClickListener incrementListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The upper end works the same way. With maxCount 12 and count 12 a click leaves 12
			// and fires nothing, and a count above maxCount drops to maxCount.
			if (count < maxCount) {
				count++;
				if (listener != null) {
					listener.onCountChanged();
				}
			} else {
				count = maxCount;
			}
			countView.setText(String.valueOf(count));
		}
	};
	private OnCountChangeListener listener;

	public NumberSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.NumberSelectView);
		maxCount = typedArray.getInt(4, 12);

		// One dimension serves both as the inner padding of each button and as the margin around
		// the count text.
		int padding = (int) typedArray.getDimension(3, 0);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(padding, padding, padding, padding);

		decrementButton = new ImageView(context);
		decrementButton.setPadding(padding, padding, padding, padding);
		decrementButton.setOnClickListener(decrementListener);
		this.addView(decrementButton);

		countView = new TextView(context);
		countView.setTypeface(countView.getTypeface(), Typeface.BOLD);
		this.addView(countView, layoutParams);

		incrementButton = new ImageView(context);
		incrementButton.setPadding(padding, padding, padding, padding);
		incrementButton.setOnClickListener(incrementListener);
		this.addView(incrementButton);

		// The starting count, 1 by default, is shown as given and is not checked against maxCount.
		count = typedArray.getInt(5, 1);
		countView.setText(String.valueOf(count));

		// -1 marks a missing drawable, and the button then keeps no image.
		int plusResId = typedArray.getResourceId(2, -1);
		if (plusResId != -1) {
			incrementButton.setImageResource(plusResId);
		}

		int minusResId = typedArray.getResourceId(0, -1);
		if (minusResId != -1) {
			decrementButton.setImageResource(minusResId);
		}

		boolean enabled = typedArray.getBoolean(1, true);
		// Runs after both buttons exist, because the override below dereferences them.
		this.setEnabled(enabled);

		typedArray.recycle();
	}

	public int getCount() {
		return this.count;
	}

	public void setMaxCount(int max) {
		this.maxCount = max;
	}

	public void setOnCountChangeListener(OnCountChangeListener listener) {
		this.listener = listener;
	}

	public void setCount(int count) {
		this.count = count;
		this.countView.setText(String.valueOf(this.count));
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			this.incrementButton.setVisibility(View.VISIBLE);
			this.decrementButton.setVisibility(View.VISIBLE);
		} else {
			this.incrementButton.setVisibility(View.GONE);
			this.decrementButton.setVisibility(View.GONE);
		}
	}

}
