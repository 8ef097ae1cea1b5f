/*
 * On every animator frame, derives a scale and a rotation from the animated value and applies them
 * to each driver marker through FcbMapFragmentV2.animateMarker.
 */
package mobi.sytario.fcb.smb;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.Marker;

class MarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final FcbMapFragmentV2 mapFragment;

    MarkerAnimationListener(FcbMapFragmentV2 mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        try {
            float floatValue = (Float) valueAnimator.getAnimatedValue();
            // Scale is capped at 1.0 while rotation keeps growing: a value of 1.2 gives scale 1.0
            // and rotateZ 0.3.
            float scale = floatValue < 1.0f ? floatValue : 1.0f;
            float rotateZ = floatValue / 4.0f;
            // The keys are copied to an array first, so the loop walks a snapshot of them.
            Object[] animOrder = this.mapFragment.driverMarkers.keySet().toArray();
            if (animOrder != null) {
                for (Object key : animOrder) {
                    FcbMapFragmentV2.animateMarker(this.mapFragment, this.mapFragment.driverMarkers.get((String) key), scale, rotateZ);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
