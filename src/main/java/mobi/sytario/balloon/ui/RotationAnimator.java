/*
 * Performs one frame of the rotor turn that HelicopterView.setRotation starts. Each run maps
 * elapsed uptime to interpolator progress and sets the rotor angle to start plus delta times
 * progress. It reposts the view's current runnable until progress reaches 1, then sets the exact
 * target angle.
 */
package mobi.sytario.balloon.ui;

import android.os.SystemClock;
import android.view.animation.Interpolator;

class RotationAnimator implements Runnable {
	final long startTime;
	final Interpolator interpolator;
	final float startRotation;
	final float deltaRotation;
	final float endRotation;
	final HelicopterView view;

	RotationAnimator(HelicopterView view, long start, Interpolator interpolator, float startRotation, float deltaRotation, float endRotation) {
		this.view = view;
		this.startTime = start;
		this.interpolator = interpolator;
		this.startRotation = startRotation;
		this.deltaRotation = deltaRotation;
		this.endRotation = endRotation;
	}

	@Override
	public void run() {
		long d = System.currentTimeMillis();
		this.view.animating=true;
		long now = SystemClock.uptimeMillis() - startTime;
		// the turn takes 5 seconds, redrawn every 16 ms
		float t = interpolator.getInterpolation((float) (now) / 5000);
		// When t is 0.5 on a turn from 350 by +20, the angle is 360 % 360 = 0.
		this.view.rotorView.setRotation((this.startRotation + this.deltaRotation * t) % 360);
		if (t < 1.0) {
			// Reposts view.rotationRunnable, not this instance, so a newer animator stored by
			// setRotation takes over the schedule.
			this.view.handler.postDelayed(this.view.rotationRunnable, 16);
		}else {
			this.view.animating= false; 
			// endRotation is the raw target passed to setRotation and is not reduced modulo 360.
			this.view.rotorView.setRotation(this.endRotation);
		}
		this.view.rotorView.invalidate();
	}

}
