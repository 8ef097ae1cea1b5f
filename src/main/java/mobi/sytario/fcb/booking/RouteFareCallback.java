/*
 * Looks up a driving route between two points in the background, using the maps directions URL
 * with a key from resources, and keeps the shortest route returned. doInBackground returns true
 * only when that route is longer than 100; a shorter one sets routeFound instead. onSuccess stores
 * the route in the view model and in the controller and moves on to the fare stage. onError clears
 * the destination, refreshes the UI and shows a dialog whose text depends on routeFound.
 */
package mobi.sytario.fcb.booking;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import api.AsyncRequest;
import api.HttpClient2;
import com.google.gson.Gson;
import app.maps.MapsUtils;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.bottomsheet.R;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.map.DirectionsRoute;

class RouteFareCallback implements AsyncRequest.RequestCallback {
    final FareController controller;
    final LatLng origin;
    final LatLng destination;
    /**
     * Counts doInBackground calls so a non-OK status is retried only once.
     */
    private int attempts;
    private DirectionsObj directions;
    /**
     * Picks between the two dialog texts in onError and is reset in onStart.
     */
    private boolean routeFound;

    RouteFareCallback(FareController controller, LatLng origin, LatLng destination) {
        this.controller = controller;
        this.origin = origin;
        this.destination = destination;
        this.attempts = 0;
    }

    @Override
    public void onSuccess() {
        this.controller.viewModel.getDirections().set(this.directions);
        this.controller.directions = this.directions;
        // The float distance is boxed to Float, matching the cast in fetchFareConfig.
        controller.dispatch(FareController.FareRequestType.REQUEST_FARE, directions.getDistance(), origin, destination);
    }

    @Override
    public void onError() {
        try {
            // Clearing the destination makes the user pick it again; exceptions here are
            // swallowed.
            this.controller.viewModel.getDestinationAddress().set(null);
            controller.fragment.getFcbActivity().updateUi();
            Dialog dialog = Dialog.withMessage(this.routeFound
                    ? controller.fragment.getString(R.string.msg_returned_far_route)
                    : controller.fragment.getString(R.string.msg_no_route));
            dialog.showDialog(controller.fragment.getParentFragmentManager());
        } catch (Exception exception) {
        }
    }

    @Override
    public void onStart() {
        this.routeFound = false;
    }

    @Override
    public boolean doInBackground(HttpClient2 client) {
        try {
            List<DirectionsRoute> routes;
            this.attempts++;
            String routesStr = client.get(MapsUtils.directionsUrl(
                    origin,
                    destination,
                    FastMamaApplication.getInstance()
                            .getApplicationContext()
                            .getString(R.string.map_direction_key),
                    "driving"));
            JSONObject response = new JSONObject(routesStr);
            if (response.getString("status").equals("OK")) {
                Gson parser = new Gson();
                routes = (List) parser.fromJson(response.get("routes").toString(),
                        new TypeToken<List<DirectionsRoute>>() {}.getType());
                // Keep the shortest of the returned routes
                DirectionsObj shortest;
                try {
                    shortest = routes.get(0).toDirectionsObj();
                    // Routes of 850, 420 and 610 give 420; an empty list throws and ends with null
                    // directions.
                    for (int i = 1; i < routes.size(); i++) {
                        if (shortest.getDistance() > routes.get(i).toDirectionsObj().getDistance()) {
                            shortest = routes.get(i).toDirectionsObj();
                        }
                    }
                } catch (Exception exception) {
                    shortest = null;
                }
                this.directions = shortest;
                if (shortest != null) {
                    // A 250 route returns true; 100 or less sets routeFound and falls through to
                    // return false.
                    if (shortest.getDistance() > 100.0F) {
                        return true;
                    }
                    this.routeFound = true;
                }
            } else if (this.attempts < 2) {
                MapsUtils.advanceKeyIndex(2);
                return this.doInBackground(client);
            }
        } catch (Exception exception) {
        }

        return false;
    }
}
