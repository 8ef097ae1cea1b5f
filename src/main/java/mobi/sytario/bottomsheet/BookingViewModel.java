/*
 * Holds the observable state of the booking bottom sheet that the fcb booking classes read and
 * write: addresses, route, fare options, promotions, chosen options and status flags. Callers get
 * the same observable instances from the getters and change them in place with set, clear or
 * addAll, so data binding and registered callbacks react to each change. Only busy is built
 * lazily, on the first getBusyState call; every other field gets its starting value at
 * construction, including empty lists, the "IDLE" state, zero counters, the session's insurance
 * flag and a map padding taken from a dimension resource.
 */
package mobi.sytario.bottomsheet;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import mobi.sytario.core.FastMamaApplication;

import app.fare.CarRequestInfo;
import app.fare.Fare;
import app.fare.FareCategory;
import app.model.Card;
import app.session.SessionManager;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.LocPromotion;
import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.common.objects.NearbyDriverInfo;

public class BookingViewModel {

    /**
     * Null until getBusyState first runs, so read it only through that getter.
     */
    private MutableLiveData<Boolean> busy;
    /**
     * Step counter shared by the booking callbacks: BookingRequestCallback sets 1 after an error
     * and 0 after a success, DescriptionResponseCallback fills the status only at 1, and
     * PendingRefreshTask confirms again only at 2.
     */
    private final ObservableInt itemCount = new ObservableInt(0);

    private final ObservableField<AddressObj> pickupAddress = new ObservableField<AddressObj>();
    private final ObservableField<AddressObj> destinationAddress = new ObservableField<AddressObj>();
    /**
     * Starts with an empty list, so get() returns a list rather than null until someone sets null.
     */
    private final ObservableField<ArrayList<NearbyDriverInfo>> nearbyDrivers = new ObservableField<ArrayList<NearbyDriverInfo>>(new ArrayList<NearbyDriverInfo>());
    /**
     * Status line for the user: PromotionChangeCallback and DescriptionResponseCallback write it,
     * and PromoCodeCallback clears it before it handles a promotion choice.
     */
    private final ObservableField<CarRequestInfo> statusMessage = new ObservableField<CarRequestInfo>();

    private final ObservableBoolean loading = new ObservableBoolean(false);
    private final ObservableField<String> bookingState = new ObservableField<String>("IDLE");
    private final ObservableField<DriverInfoData> driverInfo = new ObservableField<DriverInfoData>();
    private final ObservableField<CurrentRequestCarData> currentRequestCar = new ObservableField<CurrentRequestCarData>();
    /**
     * RouteFareCallback sets this on success, and FareController.requestDirections resets it to
     * null before each new route request.
     */
    private final ObservableField<DirectionsObj> directions = new ObservableField<DirectionsObj>();

    /**
     * FareController fills this only with categories whose fare list is non-empty, and clears it
     * on a route reset and in FareController.cancel.
     */
    private final ObservableArrayList<FareCategory> fareOptions = new ObservableArrayList<>();
    private final ObservableField<Card> selectedCar = new ObservableField<>();
    /**
     * AmountInputListener sets this from the picked string; a pick that doesn't parse as a long
     * leaves it unchanged.
     */
    private final ObservableLong requestTime = new ObservableLong(0);
    /**
     * Read once when the view model is built, so the session must already hold a client; later
     * flag changes show up only if someone sets this field.
     */
    private final ObservableBoolean insuranceEnabled = new ObservableBoolean(SessionManager.getInstance().getClient().isFeatureEnabled("insurance_program"));
    private final ObservableField<String> notes = new ObservableField<>();
    /**
     * LocationPromotionCallback fills the three lists from one response: routePromotions from
     * "lstLocPromotion", pickupPromotions from "lstPromotionCode", destinationPromotions from
     * "lstPromotionOnePrice".
     */
    private final ObservableArrayList<LocPromotion> pickupPromotions = new ObservableArrayList<>();
    private final ObservableArrayList<LocPromotion> destinationPromotions = new ObservableArrayList<>();
    private final ObservableArrayList<LocPromotion> routePromotions = new ObservableArrayList<>();
    /**
     * PromoCodeCallback sets or clears the chosen promotion, PromotionChangeCallback reacts to its
     * changes, and requestDirections clears it on a route reset.
     */
    private final ObservableField<PromotionObj> promotion = new ObservableField<>();
    private final ObservableBoolean promoApplied = new ObservableBoolean();
    private final ObservableBoolean mapLoaded = new ObservableBoolean(false);
    /**
     * getDimension returns the resource value converted to pixels, read once from the application
     * context at construction.
     */
    private final ObservableFloat mapPadding = new ObservableFloat(
            FastMamaApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.fcb_bottom_margin));
    private final ObservableField<String> promoCode = new ObservableField<>();
    /**
     * Selected fare: ConfirmClickListener re-notifies it before creating a trip, and
     * requestDirections clears its fare token on a route reset.
     */
    private final ObservableField<Fare> serviceOption = new ObservableField<>();
    /**
     * TimeSelectListener sets the chosen time, and fetchFareConfig sends it as "time" in the fare
     * request.
     */
    private final ObservableField<Long> timestamp = new ObservableField<>();
    private final ObservableField<String> paymentMethod = new ObservableField<String>();
    private final ObservableBoolean cancelable = new ObservableBoolean();
    /**
     * Label of the purchased extra hours, written by ExtraHoursHandler.
     */
    private final ObservableField<String> extraHoursText = new ObservableField<>();
    /**
     * Each change restarts the driver polling (MainActivityInitListener).
     */
    private final ObservableBoolean pollingTrigger = new ObservableBoolean();

    // Map information

    public ObservableBoolean getMapLoaded() {
        return mapLoaded;
    }

    public ObservableBoolean getCancelable() {
        return cancelable;
    }

    /**
     * set Item Count.
     *
     * @param value the value
     */
    public void setItemCount(final int value) {

        this.itemCount.set(value);
    }

    // Fare and promotion information
    public ObservableArrayList<FareCategory> getFareOptions() {
        return fareOptions;
    }

    // Promotion
    public ObservableField<PromotionObj> getPromotion() {
        return promotion;
    }

    public ObservableArrayList<LocPromotion> getDestinationPromotions() {
        return destinationPromotions;
    }

    // Direction
    public ObservableField<DirectionsObj> getDirections() {
        return directions;
    }

    // Driver info
    public ObservableField<DriverInfoData> getDriverInfo() {
        return driverInfo;
    }

    // Addresses
    public ObservableField<AddressObj> getDestinationAddress() {
        return destinationAddress;
    }

    public ObservableField<String> getPaymentMethod() {
        return paymentMethod;
    }

    // Loading
    public ObservableBoolean getLoading() {
        return loading;
    }

    /**
     * LiveData.setValue must run on the main thread, so the first call of this getter has to
     * happen there; later calls return the same instance.
     */
    public MutableLiveData<Boolean> getBusyState() {
        if (busy == null) {
            busy = new MutableLiveData<>();
            busy.setValue(false);
        }
        return busy;
    }

    // Promotion applied flag
    public ObservableBoolean getPromoApplied() {
        return promoApplied;
    }

    public ObservableArrayList<LocPromotion> getPickupPromotions() {
        return pickupPromotions;
    }

    // Map padding
    public ObservableFloat getMapPadding() {
        return mapPadding;
    }

    // Status message
    public ObservableField<CarRequestInfo> getStatusMessage() {
        return statusMessage;
    }

    // Nearby drivers
    public ObservableField<ArrayList<NearbyDriverInfo>> getNearbyDrivers() {
        return nearbyDrivers;
    }

    // Request notes
    public ObservableField<String> getNotes() {
        return notes;
    }

    public ObservableArrayList<LocPromotion> getRoutePromotions() {
        return routePromotions;
    }

    // Booking state
    public ObservableField<String> getBookingState() {
        return bookingState;
    }

    // Insurance
    public ObservableBoolean getInsuranceEnabled() {
        return insuranceEnabled;
    }

    // Current request car
    public ObservableField<CurrentRequestCarData> getCurrentRequestCar() {
        return currentRequestCar;
    }

    public ObservableField<Long> getTimestamp() {
        return timestamp;
    }

    // Car selection
    public ObservableField<Card> getSelectedCar() {
        return selectedCar;
    }

    // Promo code
    public ObservableField<String> getPromoCode() {
        return promoCode;
    }

    // Service option
    public ObservableField<Fare> getServiceOption() {
        return serviceOption;
    }

    // Pickup address
    public ObservableField<AddressObj> getPickupAddress() {
        return pickupAddress;
    }

    public ObservableInt getItemCount() {
        return itemCount;
    }

    public ObservableLong getRequestTime() {
        return requestTime;
    }

    public ObservableField<String> getExtraHoursText() {
        return extraHoursText;
    }

    public ObservableBoolean getPollingTrigger() {
        return pollingTrigger;
    }
}
