/*
 * Background task that fetches driving directions between two points and keeps the shortest
 * returned route. On success it hands that route's distance to the controller as a fare request.
 * doInBackground returns true only for a route longer than 100. Otherwise onError clears the
 * destination and shows one of two messages, depending on whether a short route was found.
 */
package mobi.sytario.fcb.smb.booking;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import app.maps.MapsUtils;
import api.AsyncRequest;
import api.HttpClient2;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.Dialog;

import org.json.JSONObject;

import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.map.DirectionsRoute;

class DirectionsFetchCallback implements AsyncRequest.RequestCallback {
    private DirectionsObj route;
    /**
     * Counts doInBackground calls on this instance, so a non-OK status is retried at most once.
     */
    private int attempts;
    /**
     * Reset in onStart and set when the shortest route is 100 or less. It selects which error
     * message is shown.
     */
    private boolean withinRange;
    final BookingFareController controller;
    final LatLng origin;
    final LatLng destination;

    DirectionsFetchCallback(BookingFareController controller, LatLng origin, LatLng destination) {
        this.controller = controller;
        this.origin = origin;
        this.destination = destination;
        this.attempts = 0;
    }

    @Override
    public void onSuccess() {
        // The controller's copy of the route is the one refreshRoute compares and cancelRequests
        // reuses.
        controller.bookingState.getDirections().set(route);
        controller.directions = route;
        controller.dispatchRequest(BookingFareController.RequestType.REQUEST_FARE, route.getDistance(), origin, destination);
    }

    @Override
    public void onError() {
        try {
            // Every failure, including a too-short route, removes the destination and re-applies
            // the host status before the dialog appears.
            controller.bookingState.getDestinationAddress().set(null);
            controller.fragment.getMainActivity().applyStatus();
            String errorMsg;
            if (withinRange) {
                errorMsg = controller.fragment.getString(2097741888);
            } else {
                errorMsg = controller.fragment.getString(2131952135);
            }
            Dialog.withMessage(errorMsg).showDialog(controller.fragment.getParentFragmentManager());
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        withinRange = false;
    }

    @Override
    public boolean doInBackground(HttpClient2 client) {
        try {
            DirectionsObj bestRoute;
            attempts++;
            String url = MapsUtils.directionsUrl(origin, destination,
                    FastMamaApplication.getInstance().getApplicationContext().getString(2131952245), "driving");
            JSONObject json = new JSONObject(client.get(url));
            if (json.getString("status").equals("OK")) {
                List<DirectionsRoute> routes = (List<DirectionsRoute>) new com.google.gson.Gson()
                        .fromJson(json.get("routes").toString(), new com.google.gson.reflect.TypeToken<List<DirectionsRoute>>() {
                        }.getType());

                // Try to parse shortest route
                try {
                    // Candidates are compared by getDistance. For example, routes of 1200, 900 and
                    // 1500 keep 900. An empty list or a conversion failure leaves the route null.
                    bestRoute = routes.get(0).toDirectionsObj();
                    for (int i = 1; i < routes.size(); i++) {
                        if (bestRoute.getDistance() > routes.get(i).toDirectionsObj().getDistance()) {
                            bestRoute = routes.get(i).toDirectionsObj();
                        }
                    }
                } catch (Exception e) {
                    bestRoute = null;
                }
                route = bestRoute;

                if (route != null) {
                    // For example, a shortest route of 80 sets withinRange and returns false, so
                    // onError shows the short-route message.
                    if (route.getDistance() > 100.0f) {
                        return true;
                    }
                    withinRange = true;
                }
            } else if (attempts < 2) {
                // attempts is 1 on the first call, so exactly one retry happens, with the next
                // key. An OK status with no usable route is never retried.
                MapsUtils.advanceKeyIndex(2);
                return doInBackground(client);
            }
        } catch (Exception e) {
        }
        return false;
    }
}
