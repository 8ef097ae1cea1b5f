package app.motion;

import android.view.animation.Interpolator;

/**
 * Being abstract, it also leaves getInterpolation to subclasses.
 */
public abstract class ProgressInterpolator implements Interpolator {

    /* Abstract method to get progress value */
    public abstract float getProgress();
}
