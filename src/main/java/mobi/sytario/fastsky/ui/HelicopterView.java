/*
 * Shows a helicopter marker that sits over a Google Map. It stacks a base image, which turns to a
 * heading, under a centered overlay image that is started on the rotate animation. setMap must be
 * called before setPosition or refreshPosition, which project the stored LatLng to screen pixels
 * and center the view on that point. setRotation turns only the base image by posting a
 * RotateRunnable to a Handler, and that runnable reads and writes the rotating, handler,
 * rotationTask and baseImage fields directly.
 */
package mobi.sytario.fastsky.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import mobi.sytario.fastsky.R;

public class HelicopterView extends FrameLayout {
    private ImageView overlayImage;
    /**
     * Package-visible, like rotating, handler and rotationTask, because RotateRunnable reads and
     * updates them on each frame.
     */
    ImageView baseImage;
    boolean rotating = false;
    Handler handler;
    Runnable rotationTask;
    com.google.android.gms.maps.GoogleMap map;

    private LatLng position;

    public HelicopterView(Context context) {
        super(context);

        initViews();
    }

    public HelicopterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        baseImage = new ImageView(getContext());
        baseImage.setImageResource(R.drawable.bg_helicopter);
        addView(baseImage);

        overlayImage = new ImageView(getContext());
        overlayImage.setImageResource(R.drawable.helicopter_plane);
        addView(overlayImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        overlayImage.startAnimation(rotation);

        // Starts at 0,0 until setPosition supplies a real point.
        position = new LatLng(0.0d, 0.0d);
    }

    private void updateScreenPosition() {
        // Throws NullPointerException if setMap was never called. Subtracting half the width and
        // height centers the view on the point; before layout both are 0, so the view's top-left
        // corner lands on it instead.
        Point screenPoint = map.getProjection().toScreenLocation(position);
        float x = screenPoint.x;
        float y = screenPoint.y;
        setX(x - (getWidth()/ 2f));
        setY(y - (getHeight()/ 2f));
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Call this after the map camera moves, since the same LatLng then maps to a different screen
     * point.
     */
    public void refreshPosition() {
        updateScreenPosition();
    }
    public void setPosition(LatLng latLng) {
        position = latLng;

        updateScreenPosition();
    }

    public void setMap(com.google.android.gms.maps.GoogleMap map1) {
        map = map1;
    }

    /**
     * Overrides View.setRotation so the view itself does not rotate; only baseImage turns,
     * animated from its current angle. Any running rotation is cancelled first, so the new one
     * starts from wherever the old one stopped.
     */
    @Override
    public void setRotation(float rotation) {
        if (rotating) {
            handler.removeCallbacks(rotationTask);
            rotating = false;
        }
        if (!rotating) {
            // The Handler binds to the calling thread's Looper, so call this on a thread that has
            // one, normally the main thread.
            handler = new Handler();
            long startTime = SystemClock.uptimeMillis();
            float startRotation = baseImage.getRotation();
            Interpolator interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
            // Example: from 350 to 10, rotateDiff is -340, its size folds to 20, and the sign
            // below is +1. The image therefore turns 20 degrees forward past 360 rather than 340
            // degrees back.
            float rotateDiff = rotation - startRotation;
            float deltaRotation = Math.abs(rotateDiff) % 360;
            if (deltaRotation > 180) {
                deltaRotation = 360 - deltaRotation;
            }

            // Turn the shorter way around the circle
            int sign
                    = (rotateDiff >= 0 && rotateDiff <= 180) || (rotateDiff <= -180 && rotateDiff >= -360) ? 1
                    : -1;
            deltaRotation *= sign;
            rotationTask = new RotateRunnable(this, startTime, interpolator, startRotation,
                    deltaRotation, rotation);
            handler.post(rotationTask);
        }
    }
}
