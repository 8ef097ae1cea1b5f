/*
 * Applies each frame of the driver ValueAnimator that refreshDrivers() starts to every marker in
 * driverMarkerMap, splitting the animated value into a rotation fraction and a position fraction
 * for FcbMapFragment.animateMarker.
 */
package mobi.sytario.fcb.map;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.Marker;

class DriverAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener{
    final FcbMapFragment fragment;

    DriverAnimatorUpdater(FcbMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            float v = (float) animation.getAnimatedValue();

            float rot = v;
            if (rot > 1) {
                rot = 1;
            }

            // The animator runs 0 to 4, so rotation, clamped at 1, ends in the first quarter while
            // position spans the whole run; v = 2 gives rot 1 and pos 0.5.
            float pos = v / 4.0F;

            Object[] marker = fragment.driverMarkerMap.keySet().toArray();
            if (marker != null) {
                for (Object m : marker) {
                    String key = (String) m;
                    Marker marker1 = fragment.driverMarkerMap.get(key);
                    FcbMapFragment.animateMarker(fragment, marker1, rot, pos);
                }
            }
        } catch (Exception e) {
        }
    }
}
