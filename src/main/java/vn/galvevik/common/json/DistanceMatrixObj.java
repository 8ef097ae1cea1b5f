/*
 * Holds a list of destinations with distance and time values and texts. Destination is an inner
 * class, so createNewDestination builds instances tied to this object.
 */
package vn.galvevik.common.json;

import java.util.ArrayList;

public class DistanceMatrixObj {

    public Destination createNewDestination() {
        return new Destination();
    }

    public ArrayList<Destination> destinationAddresses;

    public class Destination {
        public long distanceValue, timeValue;
        public String distanceText, timeText;
    }

}
