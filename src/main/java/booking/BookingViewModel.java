package booking;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.util.ArrayList;

import app.fare.CarRequestInfo;
import app.fare.Fare;
import app.fare.FareCategory;
import app.model.Card;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.LocPromotion;
import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.common.objects.NearbyDriverInfo;

/**
 * Observable state of the V2 ("SMB") booking screen, shared by FcbMainActivityV2, its map and
 * booking fragments and their helpers. Getters return the live observables, so callers read,
 * write and observe the same instances. The booking step is the screen stage: 0 idle, 1 route and
 * fare shown, 2 create request pending, 3 car requesting, 4 waiting for pickup, 5 on trip.
 */
public class BookingViewModel {

    private final ObservableInt bookingStep = new ObservableInt(0);
    /** Server status of the ride (IDLE, CAR_REQUESTING, WAITING_FOR_PICKUP, ON_TRIP). */
    private final ObservableField<String> status = new ObservableField<>();
    private final ObservableField<DriverInfoData> driverInfo = new ObservableField<>();
    private final ObservableField<CurrentRequestCarData> currentRequest = new ObservableField<>();
    private final ObservableField<AddressObj> pickupAddress = new ObservableField<>();
    private final ObservableField<AddressObj> destinationAddress = new ObservableField<>();
    private final ObservableField<DirectionsObj> directions = new ObservableField<>();
    private final ObservableField<Fare> selectedFare = new ObservableField<>();
    private final ObservableField<String> selectedCategory = new ObservableField<>();
    private final ObservableArrayList<FareCategory> fareCategories = new ObservableArrayList<>();
    private final ObservableField<Card> selectedCard = new ObservableField<>();
    private final ObservableField<Long> tip = new ObservableField<>(0L);
    /** Pickup time of a scheduled ride; null books now. */
    private final ObservableField<Long> scheduleTime = new ObservableField<>();
    private final ObservableBoolean ptiInsurance = new ObservableBoolean();
    private final ObservableBoolean vatEnabled = new ObservableBoolean();
    private final ObservableField<String> note = new ObservableField<>();
    private final ObservableField<PromotionObj> promotion = new ObservableField<>();
    private final ObservableArrayList<LocPromotion> locationPromotions = new ObservableArrayList<>();
    private final ObservableArrayList<LocPromotion> codePromotions = new ObservableArrayList<>();
    private final ObservableArrayList<LocPromotion> onePricePromotions = new ObservableArrayList<>();
    private final ObservableBoolean promotionLoading = new ObservableBoolean(false);
    /** Notice shown above the booking panel. */
    private final ObservableField<CarRequestInfo> message = new ObservableField<>();
    private final ObservableField<ArrayList<NearbyDriverInfo>> nearbyDrivers = new ObservableField<>(new ArrayList<>());
    private final ObservableField<String> extraTimeText = new ObservableField<>();
    private final ObservableBoolean hasNewMessage = new ObservableBoolean(false);
    private final ObservableBoolean initialized = new ObservableBoolean(false);
    private final ObservableBoolean cancelable = new ObservableBoolean();
    private final ObservableField<Float> bottomPadding = new ObservableField<>(0f);
    private final ObservableBoolean cameraLocked = new ObservableBoolean(false);
    /** Each change restarts the status polling (MainStateListener). */
    private final ObservableBoolean pollingTrigger = new ObservableBoolean();

    public ObservableInt getBookingStep() {
        return bookingStep;
    }

    public ObservableField<String> getStatus() {
        return status;
    }

    public ObservableField<DriverInfoData> getDriverInfo() {
        return driverInfo;
    }

    public ObservableField<CurrentRequestCarData> getCurrentRequest() {
        return currentRequest;
    }

    public ObservableField<AddressObj> getPickupAddress() {
        return pickupAddress;
    }

    public ObservableField<AddressObj> getDestinationAddress() {
        return destinationAddress;
    }

    public ObservableField<DirectionsObj> getDirections() {
        return directions;
    }

    public ObservableField<Fare> getSelectedFare() {
        return selectedFare;
    }

    public ObservableField<String> getSelectedCategory() {
        return selectedCategory;
    }

    public ObservableArrayList<FareCategory> getFareCategories() {
        return fareCategories;
    }

    public ObservableField<Card> getSelectedCard() {
        return selectedCard;
    }

    public ObservableField<Long> getTip() {
        return tip;
    }

    public ObservableField<Long> getScheduleTime() {
        return scheduleTime;
    }

    public ObservableBoolean getPtiInsurance() {
        return ptiInsurance;
    }

    public ObservableBoolean getVatEnabled() {
        return vatEnabled;
    }

    public ObservableField<String> getNote() {
        return note;
    }

    public ObservableField<PromotionObj> getPromotion() {
        return promotion;
    }

    public ObservableArrayList<LocPromotion> getLocationPromotions() {
        return locationPromotions;
    }

    public ObservableArrayList<LocPromotion> getCodePromotions() {
        return codePromotions;
    }

    public ObservableArrayList<LocPromotion> getOnePricePromotions() {
        return onePricePromotions;
    }

    public ObservableBoolean getPromotionLoading() {
        return promotionLoading;
    }

    public ObservableField<CarRequestInfo> getMessage() {
        return message;
    }

    public ObservableField<ArrayList<NearbyDriverInfo>> getNearbyDrivers() {
        return nearbyDrivers;
    }

    public ObservableField<String> getExtraTimeText() {
        return extraTimeText;
    }

    public ObservableBoolean getHasNewMessage() {
        return hasNewMessage;
    }

    public ObservableBoolean getInitialized() {
        return initialized;
    }

    public ObservableBoolean getCancelable() {
        return cancelable;
    }

    public ObservableField<Float> getBottomPadding() {
        return bottomPadding;
    }

    public ObservableBoolean getCameraLocked() {
        return cameraLocked;
    }

    public ObservableBoolean getPollingTrigger() {
        return pollingTrigger;
    }
}
