/*
 * Builds a two-layer image view, a rotor image under a centered body image that fades in on
 * creation, and overrides setRotation so that only the rotor turns, animated rather than set at
 * once. Each call works out the shorter signed turn from the rotor's current angle to the target
 * and posts a RotationAnimator on a fresh Handler. The animator reads and writes this view's
 * handler, rotationRunnable, animating flag and rotorView, which is why those fields are
 * package-visible.
 */
package mobi.sytario.balloon.ui;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import animation.RotationInterpolator;

import com.google.android.gms.maps.model.LatLng;

public class HelicopterView extends FrameLayout {
	ImageView rotorView;
	Handler handler;
	Runnable rotationRunnable;
	private ImageView bodyView;
	/**
	 * Set true by RotationAnimator while a turn runs and false when it reaches its end.
	 */
	boolean animating = false;

	public HelicopterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.rotorView = new ImageView(this.getContext());
		this.rotorView.setImageResource(2063859738);
		this.addView(this.rotorView);

		this.bodyView = new ImageView(this.getContext());
		this.bodyView.setImageResource(2063859739);
		this.addView(bodyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Animation myFadeInAnimation = AnimationUtils.loadAnimation(getContext(), 2063663104);
		bodyView.startAnimation(myFadeInAnimation);
		LatLng l = new LatLng(0, 0);
	}

	@Override
	public void setRotation(float rotation) {
		if (this.animating) {
			this.handler.removeCallbacks(null);
			this.animating = false;
		}
		// After the check above the flag is false here, so every call starts a new turn from the
		// rotor's current angle, even if that angle is partway through an earlier turn.
		if(!this.animating){
			this.handler = new Handler();
			long start = SystemClock.uptimeMillis();
			float startRotation = this.rotorView.getRotation();
			RotationInterpolator t = new RotationInterpolator();

			// turn along the shorter arc towards the target angle
			float delta = rotation - startRotation;
			float da = Math.abs(delta) % 360;
			float degree = da > 180 ? 360 - da : da;
			// The sign picks the direction of the shorter arc. Going from 10 to 350 gives delta
			// 340, da 340 and degree 20; delta lies in neither range, so the result is -20 and the
			// rotor turns back through 0. Going from 350 to 10 gives delta -340, which falls in
			// the second range, so the result is +20.
			int sign = (delta >= 0 && delta <= 180) || (delta <= -180 && delta >= -360) ? 1 : -1;
			degree *= sign;
			RotationAnimator a = new RotationAnimator(this, start, t, startRotation, degree, rotation);
			this.rotationRunnable = a;
			this.handler.post(a);
		}
	}

}
