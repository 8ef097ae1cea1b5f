package animation;

import com.google.android.gms.maps.model.LatLng;

/**
 * One driver-marker move, kept as the marker's tag: the start and end positions and rotations that
 * the move animation interpolates between.
 */
public class MarkerAnimation {
    private LatLng from;
    private LatLng to;
    private float fromRotation;
    private float toRotation;

    public LatLng getFrom() {
        return from;
    }

    public void setFrom(LatLng from) {
        this.from = from;
    }

    public LatLng getTo() {
        return to;
    }

    public void setTo(LatLng to) {
        this.to = to;
    }

    public float getFromRotation() {
        return fromRotation;
    }

    public void setFromRotation(float fromRotation) {
        this.fromRotation = fromRotation;
    }

    public float getToRotation() {
        return toRotation;
    }

    public void setToRotation(float toRotation) {
        this.toRotation = toRotation;
    }
}
