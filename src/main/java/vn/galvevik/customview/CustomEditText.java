/*
 * EditText that shows its right compound drawable only while the field has text and keeps the left
 * one at all times. setCompoundDrawables remembers the last non-null left and right drawables.
 * onTextChanged reapplies them through setCompoundDrawablesWithIntrinsicBounds, which leads back
 * into setCompoundDrawables. Touch handling records where a press lands and passes every event to
 * the superclass.
 */
package vn.galvevik.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    /**
     * Coordinates of the latest ACTION_DOWN, cut to whole pixels.
     */
    int touchX;
    int touchY;
    /**
     * Cached drawables. Only non-null values overwrite them, so passing null to hide the right
     * icon keeps it stored for when text comes back.
     */
    private Drawable rightDrawable;
    private Drawable leftDrawable;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void finalize() throws Throwable {
        rightDrawable = null;
        leftDrawable = null;
        super.finalize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // Example: typing the first character brings back the cached right drawable. Deleting the
        // last character passes null for the right slot, which removes the icon but leaves the
        // cache as it was.
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            if (rightDrawable != null) {
                final int offset = 13;
                Rect bounds = rightDrawable.getBounds();
                // Example with offset 13: a press at (300, 20) on a view 320 wide gives x 313, y 7
                // and distance 7.
                int x = touchX + offset;
                int y = touchY - offset;
                int distance = getWidth() - x;
                // Hit test result is not used
                bounds.contains(distance <= 0 ? distance + offset : distance, y <= 0 ? touchY : y);
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        if (left != null) {
            leftDrawable = left;
        }
        if (right != null) {
            rightDrawable = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
