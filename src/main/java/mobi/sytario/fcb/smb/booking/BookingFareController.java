/*
 * Runs the fare pipeline for a trip in three steps: directions, then fare config, then location
 * promotions, each writing into the shared BookingViewModel. refreshRoute starts the chain.
 * DirectionsFetchCallback stores the route and dispatches REQUEST_FARE, whose success dispatches
 * REQUEST_PROMO. LocPromotionCallback ends the chain through notifyFareReady, which sets ready and
 * notifies the listener. The three in-flight tasks are kept in fields so cancelRequests can stop
 * them. Wherever the listener is used it is cast to FcbBookingFragmentV2, so it must be that
 * fragment.
 */
package mobi.sytario.fcb.smb.booking;

import com.google.gson.JsonElement;

import app.config.ApiRequest;
import app.fare.Fare;
import app.fare.FareCategory;
import login.LoginTask;
import api.IssueLoader;
import api.AsyncRequest;
import booking.BookingViewModel;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.core.ui.dialog.AlertDialogUtils;

import org.json.JSONObject;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;

public class BookingFareController {
    private ControllerListener listener;
    private AsyncRequest fareTask;
    private IssueLoader promoTask;
    private ApiRequest request;
    FcbBookingFragmentV2 fragment;
    BookingViewModel bookingState;
    /**
     * Set only by notifyFareReady once promotions have loaded. Cleared by refreshRoute whenever
     * the chain restarts, and refreshRoute also restarts the chain while it is false.
     */
    private boolean ready;
    /**
     * Route last written by DirectionsFetchCallback. refreshRoute compares it by reference, and
     * cancelRequests reuses its distance.
     */
    DirectionsObj directions;
    /**
     * Addresses the current chain was started for, compared by reference. A new object with equal
     * coordinates therefore still triggers a refetch.
     */
    private AddressObj lastPickup;
    private AddressObj lastDropoff;

    public enum RequestType {
        REQUEST_DIRECTION, REQUEST_FARE, REQUEST_PROMO;
    }

    BookingFareController(FcbBookingFragmentV2 fragment, BookingViewModel bookingState) {
        this.fragment = fragment;
        this.bookingState = bookingState;
    }

    static void notifyFareReady(BookingFareController controller) {
        controller.ready = true;
        ControllerListener listener = controller.listener;
        if (listener != null) {
            ((FcbBookingFragmentV2) listener).onBookingResumed();
        }
    }

    /**
     * Args must be a Float distance followed by the origin and destination LatLng. A wrong type or
     * count throws, the exception is swallowed, and no request is sent.
     */
    final void requestFareConfig(Object... args) {
        try {
            final float distance = (Float) args[0];
            LatLng origin = (LatLng) args[1];
            LatLng destination = (LatLng) args[2];
            JSONObject body = new JSONObject();
            // The distance is divided by 1000 before sending; for example 2500 becomes 2.5.
            body.put("distance", distance / 1000.0f);
            body.put("latitude", origin.latitude);
            body.put("longitude", origin.longitude);
            body.put("endLatitude", destination.latitude);
            body.put("endLongitude", destination.longitude);
            body.put("time", bookingState.getScheduleTime().get());

            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("cfcb.fare.api-get-fare-config-v3");
            builder.setBody(body);
            builder.setType(1);
            builder.setListener(new app.config.ApiRequestListener() {
                // handleResponse fills this list and onSuccess reads it. Each request gets a new
                // listener, so results never mix between calls.
                List<FareCategory> fares = new ArrayList();

                @Override
                public boolean handleResponse(int code, JsonElement response) {
                    List list;
                    try {
                        list = (List) new com.google.gson.Gson().fromJson(response, new com.google.gson.reflect.TypeToken<List<FareCategory>>() {
                        }.getType());
                        // Only categories with a non-empty fare list are kept.
                        for (int i = 0; i < list.size(); i++) {
                            // Categories whose fare list is null or empty are dropped. A null
                            // parse result throws on size(), which makes the method return false.
                            if (((FareCategory) list.get(i)).getFares() != null && !((FareCategory) list.get(i)).getFares().isEmpty()) {
                                fares.add((FareCategory) list.get(i));
                            }
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    return true;
                }

                @Override
                public void onSuccess() {
                    // An empty result with a listener resets the destination and skips promotions.
                    // With no listener, the empty list is copied in and the chain still continues.
                    if (fares.isEmpty() && listener != null) {
                        ((FcbBookingFragmentV2) BookingFareController.this.listener).resetDestination();
                        return;
                    }
                    bookingState.getFareCategories().clear();
                    bookingState.getFareCategories().addAll(fares);
                    // The unscaled distance is passed on, so promotions receive the raw route
                    // distance.
                    dispatchRequest(RequestType.REQUEST_PROMO, distance);
                }

                @Override
                public void onError(int code, String msg) {
                    try {
                        // The retry listener captures the original args, so a tap repeats this
                        // exact request.
                        AlertDialogUtils.showDialogWithFallback(fragment.getActivity(), code, msg, false, new RetryClickListener(BookingFareController.this, args));
                    } catch (Exception e) {
                    }
                }
            });
            ApiRequest build = builder.build();
            this.request = build;
            build.start2();
        } catch (Exception e) {
        }
    }

    /**
     * Ordinal 0 is REQUEST_DIRECTION with (origin, destination), 1 is REQUEST_FARE passing args
     * through, and 2 is REQUEST_PROMO with a Float distance. Reordering the enum would send
     * requests to the wrong branch.
     */
    final void dispatchRequest(RequestType requestType, Object... args) {
        String.valueOf(requestType);
        int ordinal = requestType.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    return;
                }
                // args[0] must be a Float. Unlike the other branches this one has no catch, so a
                // bad argument propagates to the caller.
                float f = ((Float) args[0]).floatValue();
                IssueLoader apiCallbacks = new IssueLoader(new LocPromotionCallback(this, f));
                this.promoTask = apiCallbacks;
                apiCallbacks.execute();
                return;
            }
            requestFareConfig(args);
            return;
        }
        try {
            LatLng origin = (LatLng) args[0];
            LatLng destination = (LatLng) args[1];
            DirectionsFetchCallback callback = new DirectionsFetchCallback(this, origin, destination);

            AsyncRequest task = new AsyncRequest(callback);
            this.fareTask = task;
            task.execute();
        } catch (Exception e) {
        }
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Cancels every task in flight and empties the fare categories. If a route and both
     * coordinates are known, it immediately restarts from the fare step, not from directions.
     */
    void cancelRequests() {
        AsyncRequest asyncTask = this.fareTask;
        if (asyncTask != null) {
            asyncTask.cancel();
        }
        ApiRequest apiRequest = this.request;
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        IssueLoader promoRequest = this.promoTask;
        if (promoRequest != null) {
            promoRequest.cancel();
        }
        AddressObj pickup = this.bookingState.getPickupAddress().get();
        AddressObj dropoff = this.bookingState.getDestinationAddress().get();
        this.bookingState.getFareCategories().clear();
        if (this.directions != null && pickup != null && pickup.getLatLng() != null && dropoff != null && dropoff.getLatLng() != null) {
            dispatchRequest(RequestType.REQUEST_FARE, Float.valueOf(this.directions.getDistance()), pickup.getLatLng(), dropoff.getLatLng());
        }
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    void refreshRoute() {
        try {
            DirectionsObj route = this.bookingState.getDirections().get();
            AddressObj pickup = this.bookingState.getPickupAddress().get();
            AddressObj dropoff = this.bookingState.getDestinationAddress().get();
            // Returns without work when either address lacks coordinates, or when a route exists
            // but has no overview polyline.
            if (pickup == null || pickup.getLatLng() == null || dropoff == null || dropoff.getLatLng() == null || (route != null && route.getOverview_polyline() == null)) {
                return;
            }
            // All checks are by reference. For example, the same pickup object with a new route
            // object written elsewhere still restarts. If nothing changed and ready is true,
            // nothing happens.
            if (route != this.directions || pickup != this.lastPickup || dropoff != this.lastDropoff || !this.ready) {
                this.ready = false;
                // All derived state is cleared so no stale route, fares, fare token or promotions
                // remain while the new chain runs.
                this.bookingState.getDirections().set(null);
                this.bookingState.getFareCategories().clear();
                Fare fare = this.bookingState.getSelectedFare().get();
                if (fare != null) {
                    fare.clearFareToken(null);
                }
                this.bookingState.getLocationPromotions().clear();
                this.bookingState.getCodePromotions().clear();
                this.bookingState.getOnePricePromotions().clear();
                this.bookingState.getPromotion().set(null);
                // Recorded so a later call can tell whether either address object has changed.
                this.lastPickup = pickup;
                this.lastDropoff = dropoff;
                dispatchRequest(RequestType.REQUEST_DIRECTION, pickup.getLatLng(), dropoff.getLatLng());
            }
        } catch (Exception e) {
        }
    }

    public interface ControllerListener {
    }
}
