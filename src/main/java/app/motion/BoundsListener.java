package app.motion;

/**
 * There is a single abstract method, so a lambda can implement it.
 */
public interface BoundsListener {

    /* Callback for bounds change */
    void onBoundsChanged(float rectScale, float rectWidth, float left, float rectRight);
}
