/*
 * Draws thin vertical lines across the full view height at positions 20, 50 and 80 on a 0 to 100
 * scale. Color and stroke width come from the MarkView styled attributes, with black and 1 dp as
 * defaults.
 */
package mobi.sytario.balloon.ui;

import app.common.Utils;
import res.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MarkView extends View {
	private Paint paint;
	private int[] markPositions;
	private int maxValue = 100;

	public MarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPositions = new int[] { 20, 50, 80 };
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.MarkView);
		paint = new Paint();
		paint.setColor(typedArray.getColor(0, Color.BLACK));
		paint.setStrokeWidth(typedArray.getDimension(1, Utils.dpToPx(1, getContext())));
		paint.setAntiAlias(true);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if ((markPositions == null || maxValue <= 0)) {
			return;
		}
		for (int i = 0; i < markPositions.length; i++) {
			int pos = markPositions[i];
			// A position maps to width / maxValue * pos, less half a stroke so the line is
			// centered. For a 300 px view and pos 50, x is 150 minus half the stroke.
			float x = (float) getWidth() / (float) maxValue * (float) pos - (float) paint.getStrokeWidth() / 2f;
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
	}

}
