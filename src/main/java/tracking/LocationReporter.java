package tracking;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.HttpRequest;

/**
 * Reports the passenger's location to the backend, under the passenger id and the device's push
 * registration id. Fire and forget: the answer is not read.
 */
public class LocationReporter {
    private final long passengerId;
    private final String regId;

    private LocationReporter(long passengerId, String regId) {
        this.passengerId = passengerId;
        this.regId = regId;
    }

    public static LocationReporter create(long passengerId, String regId) {
        return new LocationReporter(passengerId, regId);
    }

    public void report(double lat, double lng) {
        try {
            JSONObject body = new JSONObject();
            body.put("passengerId", passengerId);
            body.put("regId", regId);
            body.put("lat", lat);
            body.put("lng", lng);
            new HttpRequest("fcb.ra.psg.update-location", body, new HttpRequest.Callback() {
                @Override
                public boolean validate(Object data) {
                    return true;
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int statusCode, String message) {
                }
            }).start();
        } catch (JSONException ignored) {
        }
    }
}
