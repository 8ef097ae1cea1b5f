/*
 * Progress bar that draws only a crosshair: one vertical and one horizontal line through its
 * center, in a fixed opaque color with a 1dp stroke.
 */
package mobi.sytario.fastsky.ui;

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
        paint.setStrokeWidth(Utils.dpToPx(1.0f, getContext()));
        paint.setAntiAlias(true);
    }

    /**
     * Does not call super.onDraw, so the progress value is not drawn and only the two lines
     * appear.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String.format("draw: %s %s %s %s", (getWidth() / 2.0f) - (paint.getStrokeWidth() / 2), 0, (getWidth() / 2.0f) - (paint.getStrokeWidth() / 2), getHeight());
        // Each line is shifted back by half the stroke width. For example, width 200 and stroke 3
        // put the vertical line at x = 98.5.
        canvas.drawLine((getWidth() / 2.0f) - (paint.getStrokeWidth() / 2), 0, (getWidth() / 2.0f) - (paint.getStrokeWidth() / 2), getHeight(), paint);
        canvas.drawLine(0, (getHeight() / 2.0f) - (paint.getStrokeWidth() / 2), getWidth(), (getHeight() / 2.0f) - (paint.getStrokeWidth() / 2), paint);
    }
}
