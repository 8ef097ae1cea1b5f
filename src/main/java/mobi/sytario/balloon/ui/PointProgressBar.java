/*
 * Replaces the progress bar's drawing with a 1 dp blue crosshair. One line is vertical at the
 * horizontal center and spans the full height; the other is horizontal at the vertical center and
 * spans the full width. This onDraw does not call super, so the progress value itself is not
 * drawn.
 */
package mobi.sytario.balloon.ui;

import app.common.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PointProgressBar extends ProgressBar {
	private Paint paint = new Paint();

	public PointProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF2C50BE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Utils.dpToPx(1, getContext()));
		paint.setAntiAlias(true);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		String.format("draw: %s %s %s %s", getWidth() / 2f - paint.getStrokeWidth() / 2, 0, getWidth() / 2f - paint.getStrokeWidth() / 2, getHeight());
		// Both lines shift back by half the stroke width. For a 100 px wide view with a 4 px
		// stroke, the vertical line sits at x = 48.
		canvas.drawLine(getWidth() / 2f - paint.getStrokeWidth() / 2, 0, getWidth() / 2f - paint.getStrokeWidth() / 2, getHeight(), paint);
		// Takes its y from the height and its length from the width, so the lines cross at the
		// center.
		canvas.drawLine(0, getHeight() / 2f - paint.getStrokeWidth() / 2, getWidth(), getHeight() / 2f - paint.getStrokeWidth() / 2, paint);
	}

}
