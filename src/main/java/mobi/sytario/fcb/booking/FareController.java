/*
 * Runs the pricing chain for a pickup and destination in three stages started through dispatch: a
 * route lookup by RouteFareCallback, a fare config request that fills fareOptions, then a location
 * promotion request. requestDirections starts the chain only when the addresses or route differ
 * from the ones last used, and first clears every value derived from the old route. Each stage's
 * request is kept in a field so cancel can stop it, and the last route's distance lets cancel
 * start over at the fare stage without a new lookup. markReady sets ready and calls back into the
 * listener fragment.
 */
package mobi.sytario.fcb.booking;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.config.ApiRequest;
import app.fare.Fare;
import app.fare.FareCategory;
import api.IssueLoader;
import api.AsyncRequest;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import login.LoginTask;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.bottomsheet.BookingViewModel;
import com.google.gson.reflect.TypeToken;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;

public class FareController {
    /**
     * Last route from RouteFareCallback; cancel takes its distance to request fares again.
     */
    DirectionsObj directions;
    FcbBookingFragment fragment;
    BookingViewModel viewModel;
    /**
     * Addresses of the last route request, compared by reference in requestDirections to spot a
     * change.
     */
    private AddressObj pickupAddress;
    private AddressObj dropoffAddress;
    private AsyncRequest routeRequester;
    private ApiRequest fareRequest;
    private IssueLoader promoRequester;
    /**
     * Set false on a route reset and true only through markReady.
     */
    private boolean ready;
    /**
     * Cast to FcbBookingFragment wherever it is used, so only that fragment can serve as listener.
     */
    private FareListener listener;

    FareController(FcbBookingFragment fragment, BookingViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    /**
     * Expects args as a Float distance, then pickup and destination LatLng; wrong types or a short
     * array end in the swallowed exception and no request is sent.
     */
    final void fetchFareConfig(Object... args) {
        try {
            float distance = (Float) args[0];
            LatLng pickup = (LatLng) args[1];
            LatLng destination = (LatLng) args[2];

            JSONObject body = new JSONObject();
            // The distance is divided by 1000 before sending, so 5230 is sent as 5.23.
            body.put("distance", distance / 1000);
            body.put("latitude", pickup.latitude);
            body.put("longitude", pickup.longitude);
            body.put("endLatitude", destination.latitude);
            body.put("endLongitude", destination.longitude);
            // When no time has been chosen the value is null, and org.json's put then leaves
            // "time" out of the body.
            body.put("time", this.viewModel.getTimestamp().get());

            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("cfcb.fare.api-get-fare-config-v3");
            builder.setBody(body);
            builder.setType(1);
            builder.setListener(new app.config.ApiRequestListener() {

                List<FareCategory> categories = new ArrayList<>();

                @Override
                public boolean handleResponse(int code, JsonElement data) {
                    try {
                        // Categories with a null or empty fare list are dropped; a parse failure
                        // returns false and nothing is kept.
                        List<FareCategory> loaded = (List<FareCategory>) new Gson().fromJson(data, (new TypeToken<List<FareCategory>>() {
                        }).getType());
                        for (int i = 0; i < loaded.size(); ++i) {
                            if (loaded.get(i).getFares() != null && !loaded.get(i).getFares().isEmpty()) {
                                this.categories.add(loaded.get(i));
                            }
                        }
                        return true;
                    } catch (Exception ignored) {
                        return false;
                    }
                }

                @Override
                public void onError(int code, String message) {
                    try {
                        // The dialog's retry listener calls fetchFareConfig again with the same
                        // args.
                        AlertDialogUtils.showDialogWithFallback(FareController.this.fragment.getActivity(), code, message, false, new FareRetryListener(FareController.this, args));
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onSuccess() {
                    // With a listener set, an empty result shows the no-driver dialog and stops
                    // without touching fareOptions or asking for promotions; with no listener it
                    // goes on and clears the options.
                    if (this.categories.isEmpty() && FareController.this.listener != null) {
                        ((FcbBookingFragment) FareController.this.listener).showNoDriverDialog();
                        return;
                    }
                    FareController.this.viewModel.getFareOptions().clear();
                    FareController.this.viewModel.getFareOptions().addAll(this.categories);
                    // The captured Float distance is passed on as the promotion stage's only
                    // argument.
                    dispatch(FareRequestType.REQUEST_PROMO, distance);
                }
            });
            this.fareRequest = builder.build();
            this.fareRequest.start2();
        } catch (Exception ignored) {
        }
    }

    /**
     * Args per type: REQUEST_DIRECTION takes pickup and destination LatLng, REQUEST_FARE takes the
     * fetchFareConfig args, and REQUEST_PROMO takes a Float distance.
     */
    final void dispatch(FareRequestType requestType, Object... args) {
        switch (requestType) {
            case REQUEST_DIRECTION:
                try {
                    LatLng pickup = (LatLng) args[0];
                    LatLng destination = (LatLng) args[1];
                    routeRequester = new AsyncRequest(new RouteFareCallback(this, pickup, destination));
                    routeRequester.start();
                } catch (Exception ignored) { }
                break;
            case REQUEST_FARE:
                fetchFareConfig(args);
                break;
            case REQUEST_PROMO:
                float distance = (Float) args[0];
                promoRequester = new IssueLoader(new LocationPromotionCallback(this, distance));
                promoRequester.start();
                break;
        }
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Stops every in-flight stage and clears the fare options, then starts over at the fare stage
     * when a route and both address coordinates are known.
     */
    void cancel() {
        if (this.routeRequester != null) {
            this.routeRequester.cancel();
        }
        if (this.fareRequest != null) {
            this.fareRequest.cancel();
        }
        if (this.promoRequester != null) {
            this.promoRequester.cancel();
        }
        AddressObj pickupAddress = this.viewModel.getPickupAddress().get();
        AddressObj destinationAddress = this.viewModel.getDestinationAddress().get();
        this.viewModel.getFareOptions().clear();
        if (this.directions != null
                && pickupAddress != null
                && pickupAddress.getLatLng() != null
                && destinationAddress != null
                && destinationAddress.getLatLng() != null) {
            // Reuses the last route's distance, so no new route lookup is made.
            dispatch(FareRequestType.REQUEST_FARE, directions.getDistance(), pickupAddress.getLatLng(), destinationAddress.getLatLng());
        }
    }

    /**
     * Restarts the chain only when both addresses have coordinates and something changed since the
     * last route request.
     */
    void requestDirections() {
        try {
            DirectionsObj directions = viewModel.getDirections().get();
            AddressObj pickupAddress = viewModel.getPickupAddress().get();
            AddressObj destinationAddress = viewModel.getDestinationAddress().get();
            if (pickupAddress != null
                    && pickupAddress.getLatLng() != null
                    && destinationAddress != null
                    && destinationAddress.getLatLng() != null) {
                // Goes on when the view model holds no route or one with an overview polyline; a
                // route without a polyline blocks the restart.
                if (directions == null
                        || directions.getOverview_polyline() != null) {
                    // Comparison is by reference: choosing an equal but new address object counts
                    // as a change, and any state with ready false forces a restart.
                    boolean addressChanged = directions != this.directions
                            || pickupAddress != this.pickupAddress
                            || destinationAddress != this.dropoffAddress
                            || !ready;
                    if (addressChanged) {
                        // Everything derived from the old route is cleared before the new lookup,
                        // so stale fares, tokens and promotions aren't shown with it.
                        ready = false;
                        viewModel.getDirections().set(null);
                        viewModel.getFareOptions().clear();
                        Fare fare = viewModel.getServiceOption().get();
                        if (fare != null) {
                            fare.clearFareToken(null);
                        }
                        viewModel.getPickupPromotions().clear();
                        viewModel.getDestinationPromotions().clear();
                        viewModel.getRoutePromotions().clear();
                        viewModel.getPromotion().set(null);

                        this.pickupAddress = pickupAddress;
                        this.dropoffAddress = destinationAddress;
                        this.dispatch(FareRequestType.REQUEST_DIRECTION, pickupAddress.getLatLng(), destinationAddress.getLatLng());
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Static so the request callbacks can mark the chain finished; the listener, when set, resumes
     * its screen.
     */
    static void markReady(FareController controller) {
        controller.ready = true;
        if (controller.listener != null) {
            ((FcbBookingFragment) controller.listener).onResumeScreen();
        }
    }

    public void setListener(FareListener listener) {
        this.listener = listener;
    }

    public interface FareListener {
    }

    public enum FareRequestType {
        REQUEST_DIRECTION,
        REQUEST_FARE,
        REQUEST_PROMO
    }
}
