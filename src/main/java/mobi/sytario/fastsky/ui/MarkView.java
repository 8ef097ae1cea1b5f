/*
 * Draws thin vertical marks across its full height, one for each entry in values, placed in
 * proportion to maxValue across its width.
 */
package mobi.sytario.fastsky.ui;

import app.common.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import attrs.ZoomStyleable;

public class MarkView extends View {
    private int maxValue = 100;
    private int[] values = new int[]{20, 50, 80};
    private Paint paint;

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 0 is the mark color, black by default; index 1 is the stroke width, 1dp
        // by default.
        TypedArray array = context.obtainStyledAttributes(attrs, ZoomStyleable.MarkView);
        paint = new Paint();
        paint.setColor(array.getColor(0, Color.BLACK));
        paint.setStrokeWidth(array.getDimension(1, Utils.dpToPx(1.0f, getContext())));
        paint.setAntiAlias(true);
        array.recycle();
    }

    /**
     * A max of 0 or less, or null values, makes onDraw draw nothing.
     */
    public void setValues(int max, int[] val) {
        maxValue = max;
        values = val;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values != null && maxValue > 0) {
            for (int i = 0; i < values.length; i++) {
                float x = values[i];
                // Example: width 300, maxValue 100, value 50 and stroke 2 give x = 150 - 1 = 149,
                // which centers the line on the halfway point.
                x = ((float) getWidth() / maxValue * x) - (paint.getStrokeWidth() / 2);
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
        }
    }
}
