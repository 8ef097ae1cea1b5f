/*
 * Runs one frame of HelicopterView's heading animation. Each run sets baseImage's angle from the
 * time since start, eased by the interpolator over 5000 ms. It then reposts itself through the
 * view's handler every 16 ms until the eased fraction reaches 1.
 */
package mobi.sytario.fastsky.ui;

import android.os.SystemClock;
import android.view.animation.Interpolator;

class RotateRunnable implements Runnable {
    final long startTime;
    final Interpolator interpolator;
    final float startRotation;
    final float rotationDelta;
    final float endRotation;
    final HelicopterView helicopter;

    RotateRunnable(HelicopterView helicopter1, long startTime1, Interpolator interpolator1,
                   float startRotation1, float rotationDelta1, float endRotation) {
        helicopter = helicopter1;
        startTime = startTime1;
        interpolator = interpolator1;
        startRotation = startRotation1;
        rotationDelta = rotationDelta1;
        this.endRotation = endRotation;
    }


    @Override
    public void run() {
        System.currentTimeMillis();
        // Set on every frame so that setRotation knows a task is pending and cancels it before
        // starting another.
        helicopter.rotating = true;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Example: 2500 ms elapsed gives an input of 0.5, and the interpolator maps that to the
        // fraction of rotationDelta applied on this frame.
        float rotation = interpolator.getInterpolation(elapsed / 5000.0f);
        float rotate = startRotation + (rotationDelta * rotation);
        // The % operator keeps the sign, so turning 20 degrees back from 10 shows -10, which the
        // view draws the same as 350.
        helicopter.baseImage.setRotation((rotate) % 360);

        // Reposts helicopter.rotationTask, which is this runnable because setRotation cancels the
        // old task before replacing it.
        if (rotation < 1.0) {
            // Post again 16ms later.
            helicopter.handler.postDelayed(helicopter.rotationTask, 16);
        } else {
            helicopter.rotating = false;
            // Ends on the exact requested angle rather than the last computed one, which drops any
            // accumulated rounding.
            helicopter.baseImage.setRotation(endRotation);
        }
        helicopter.baseImage.invalidate();
    }
}
