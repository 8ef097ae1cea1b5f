/*
 * NestedScrollView that refuses to intercept mostly sideways drags, so child views receive them,
 * while vertical drags still go to the normal scroll handling.
 */
package mobi.sytario.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class MamaNestedScrollView extends NestedScrollView {
    private float lastX, lastY, totalDx, totalDy;

    public MamaNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // Movement totals restart at each new touch-down, so one gesture's direction does
                // not carry into the next.
                totalDy = 0;
                totalDx = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                // Absolute steps are summed, so a back-and-forth sideways wiggle still counts as
                // horizontal movement.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Sideways wins once it exceeds half the vertical distance. For example, dx 30 and
                // dy 50 give 30 > 25, so the child keeps the gesture.
                if (totalDx > totalDy * 0.5f)
                    return false;
        }
        computeScroll();
        return super.onInterceptTouchEvent(ev);
    }
}
