/*
 * Holds one route's distance, duration, their display texts and an encoded overview polyline,
 * filled by Gson through the SerializedName keys. The point list is transient, so default Java
 * serialization skips it. writeObject and readObject carry it by hand after the default fields.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class DirectionsObj implements Serializable{
    @SerializedName("distance")
    private float distance;
    @SerializedName("duration")
    private float duration;
    @SerializedName("durationText")
    private String durationText;
    @SerializedName("distanceText")
    private String distanceText = "";
    @SerializedName("overview_polyline")
    private String overview_polyline;
    /**
     * Gson also skips transient fields, so points is never filled from JSON and must be set
     * through setPoints.
     */
    private transient ArrayList<LatLng> points;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The count is written first, with -1 marking a null list so that it reads back as null
        // rather than empty. Each point then follows as latitude and longitude doubles; two
        // points, for example, write 2 and then four doubles.
        out.writeInt(points == null ? -1 : points.size());
        if (points != null) {
            for (LatLng p : points) {
                out.writeDouble(p.latitude);
                out.writeDouble(p.longitude);
            }
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int n = in.readInt();
        // A count of -1 leaves points null, and 0 gives an empty list.
        if (n >= 0) {
            points = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // Arguments are evaluated left to right, so the first double read is the latitude,
                // matching the write order.
                points.add(new LatLng(in.readDouble(), in.readDouble()));
            }
        }
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getOverview_polyline() {
        return overview_polyline;
    }

    public void setOverview_polyline(String overview_polyline) {
        this.overview_polyline = overview_polyline;
    }

    public ArrayList<LatLng> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<LatLng> points) {
        this.points = points;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }
}
