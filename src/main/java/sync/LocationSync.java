package sync;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.HttpRequest;

/**
 * Syncs the signed-in user's current location to the backend, with whether the booking screen is
 * in the foreground. Fire and forget: the answer is not read.
 */
public class LocationSync {

    public static void update(double lat, double lng, boolean foreground) {
        try {
            JSONObject body = new JSONObject();
            body.put("lat", lat);
            body.put("lng", lng);
            body.put("foreground", foreground);
            new HttpRequest("fmm.mur.usr.update-location", body, new HttpRequest.Callback() {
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
