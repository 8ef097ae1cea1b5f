/*
 * RecyclerView that refuses to intercept drags that are largely sideways, so nested horizontal
 * children get them, and otherwise keeps RecyclerView's own interception.
 */
package mobi.sytario.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MamaRecyclerView extends RecyclerView {
    private float lastX, lastY, totalDx, totalDy;

    public MamaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // Totals reset on each touch-down so every gesture is judged alone.
                totalDy = 0;
                totalDx = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Interception stops when sideways travel exceeds half the vertical travel. For
                // example, dx 12 and dy 20 give 12 > 10, so the method returns false.
                if (totalDx > totalDy * 0.5f)
                    return false;
        }
        computeScroll();
        return super.onInterceptTouchEvent(ev);
    }
}
