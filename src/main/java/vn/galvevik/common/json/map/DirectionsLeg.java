/*
 * Holds one leg of a directions result as two DirectionsElement values, distance and duration,
 * each read and replaced through a plain getter and setter.
 */
package vn.galvevik.common.json.map;

public class DirectionsLeg {
    private DirectionsElement distance;
    private DirectionsElement duration;

    public DirectionsElement getDistance() {
        return distance;
    }

    public DirectionsElement getDuration() {
        return duration;
    }

    public void setDistance(DirectionsElement distance) {
        this.distance = distance;
    }

    public void setDuration(DirectionsElement duration) {
        this.duration = duration;
    }
}
