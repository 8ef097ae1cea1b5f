/*
 * Runs the passenger ride-booking screen, which holds map, place-search and booking fragments
 * under a bottom sheet bound to a BookingViewModel. Ride status arrives from fetchCurrentStatus
 * responses and from four local broadcast receivers. Each source writes the booking state, driver
 * and request into the view model and then calls updateUi. updateUi turns the state string into a
 * step number in getItemCount: 0 or 1 while idle, 3 while requesting, 4 while waiting for pickup,
 * 5 on trip. Between onResume and onPause, a runnable on `handler` polls driver locations every
 * ten seconds, and the shared `request` field lets each poll cancel the previous one.
 */
package mobi.sytario.bottomsheet;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import app.config.ApiRequestListener;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.fcb.booking.FcbBookingFragment;
import mobi.sytario.fcb.map.FcbMapFragment;
import mobi.sytario.fcb.rent.PackageSelectFragment;
import mobi.sytario.place.search.PlaceSearchFragment;
import mobi.sytario.place.search.SearchResultsAdapter;

import org.json.JSONObject;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.customview.CancelReasonSheet;
import vn.galvevik.customview.DialogDriverNotFound;
import vn.galvevik.customview.chat.ChatBottomSheet;
import vn.galvevik.sytario.CallDriverDialog;
import vn.galvevik.sytario.SytaRioService;
import vn.galvevik.sytario.RideHistoryDetailActivity;
import vn.galvevik.sytario.WebActivity;
import vn.galvevik.sytario.services.CloudBookingService;

import app.session.SessionManager;
import app.session.UserProfile;
import app.config.ApiRequest;
import app.model.PushMessage;
import app.binding2.MainActivityBinding2;
import app.fare.Fare;
import app.fare.PackageStore;
import app.common.ApiConfig;
import app.common.BindingUtils;
import app.common.Utils;
import app.maps.BaseFragment;
import app.settings.AnalyticsTracker;
import booking.ui.ActionSheetFragment;
import booking.ui.BookingGuide;
import app.driver.schedule.DriverInfoFragment;
import login.LoginTask;
import chat.DriverChannel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import api.IssueLoader;

/**
 * The step number in viewModel.getItemCount() drives most branching here, and the receivers,
 * polling and ClickHandler actions all read and write that one view model.
 */
public class FcbMainActivity extends BaseActivity {

    private MainActivityBinding2 binding;
    /**
     * Created from the content layout in onCreate and handed to the place-search fragment. It is
     * collapsed when a request, pickup or trip starts, and back presses check whether it is
     * expanded.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    private FcbMapFragment mapFragment;
    private PlaceSearchFragment placeSearchFragment;

    /**
     * Polling handler. Null means polling is stopped: onResume starts polling only when it is
     * null, and pollRunnable reposts itself only while it is non-null.
     */
    private Handler handler;
    /**
     * Holds the single pending status retry scheduled after a failed fetch. It is cleared and
     * nulled on pause so no retry fires in the background.
     */
    private Handler retryHandler;
    /**
     * The most recent driver-location call. refreshDriverLocation cancels it before starting
     * another, and stopPolling cancels it, so at most one location request is in flight.
     */
    private ApiRequest request;
    /**
     * Reused across openings. showCancelDialog re-binds it to the current request before each
     * show.
     */
    private CancelReasonSheet cancelDialog;
    /**
     * Created for the first driver shown and kept until updateUi tears down a finished trip, which
     * dismisses it and sets it to null.
     */
    private ChatBottomSheet chatSheet;
    /**
     * Reused while a rental is active. It is set to null when the screen returns to idle after a
     * trip, so the next rental gets a fresh dialog.
     */
    private PackageSelectFragment buyExtraDialog;

    /**
     * Set from the SHOW_CHAT intent extra. The next successful status fetch consumes it, opening
     * the chat when step is 4 or more and request info is present, then resets it to false.
     */
    private boolean showChat;
    ClickHandler clickHandler;
    /**
     * Time of the last status information received. The poll loop re-fetches status when this is
     * over a minute old during pickup or trip.
     */
    private long lastUpdate = System.currentTimeMillis();
    BookingViewModel viewModel;
    private FcbBookingFragment bookingFragment;
    private BookingGuide rideHelper;

    /**
     * Handles socket push messages from two topics. STATUS_CHANGE triggers a full status fetch.
     * DRIVER_CANCELED reads requestKey and reason from the message body. Missing fields or a
     * malformed body throw, and the exception is swallowed.
     */
    private BroadcastReceiver requestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PushMessage data = SytaRioService.getSerializedData(intent);
                if (data != null && data.getEvent() != null) {
                    if (data.getEvent().equals("STATUS_CHANGE")) {
                        fetchCurrentStatus();
                    } else if (data.getEvent().equals("DRIVER_CANCELED")) {
                        JsonObject obj = data.getBody().getAsJsonObject();
                        // handleCancelRequest ignores the event unless the key matches the request
                        // currently held.
                        handleCancelRequest(FcbMainActivity.this, obj.get("requestKey").getAsString(), obj.get("reason").getAsString());
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Handles a broadcast that carries the status, driver and request directly, so no server round
     * trip is needed. When a status is present, it is applied as is and lastUpdate is refreshed,
     * which keeps the poll loop from re-fetching.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String state = intent.getStringExtra("status");
                DriverInfoData driverInfo = (DriverInfoData) intent.getSerializableExtra("driver");
                CurrentRequestCarData requestInfo = (CurrentRequestCarData) intent.getSerializableExtra("request");
                if (state != null) {
                    // Refreshing here keeps pollRunnable's one-minute check from firing while
                    // pushed updates keep arriving.
                    lastUpdate = System.currentTimeMillis();
                    viewModel.getBookingState().set(state);
                    viewModel.getDriverInfo().set(driverInfo);
                    viewModel.getCurrentRequestCar().set(requestInfo);
                    // Rental requests also load their purchased extra packages. A null request
                    // type throws here, and the catch falls through to a full fetch.
                    if (requestInfo != null && requestInfo.getRequestCarType().equals("RENT")) {
                        fetchExtraPackages(FcbMainActivity.this);
                    }
                    updateUi();
                    return;
                }
            } catch (Exception ignored) {
            }
            // Reached when the status extra is absent or any step above threw, for example on a
            // failed cast. The server is then asked for the full state instead.
            fetchCurrentStatus();
        }
    };

    /**
     * Dispatches notification broadcasts by their category extra. A missing category makes equals
     * throw, and the exception is swallowed, so nothing happens.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String category = intent.getStringExtra("category");
                if (category.equals("FINISH_ROUTE")) {
                    String routeId = intent.getStringExtra("routeId");
                    RideHistoryDetailActivity.start(FcbMainActivity.this, routeId);
                } else if (category.equals("PORTAL_CANCEL_REQUEST")) {
                    String message = intent.getStringExtra("message");
                    Dialog.withMessage(message).showDialog(getSupportFragmentManager());
                    fetchCurrentStatus();
                } else if (category.equals("CANCEL_REQUEST_CAR")) {
                    String requestKey = intent.getStringExtra("requestKey");
                    String reason = intent.getStringExtra("reason");
                    handleCancelRequest(FcbMainActivity.this, requestKey, reason);
                    fetchCurrentStatus();
                } else if (category.equals("ON_TRIP") || category.equals("GO_PICKING")) {
                    // No re-fetch while the step already matches the category (4 or 5).
                    int targetStep = category.equals("ON_TRIP") ? 5 : 4;
                    // Example: an ON_TRIP notice arrives while the step is already 5, so no fetch.
                    // If the step is 4, the server is asked so updateUi can move to step 5.
                    if (viewModel.getItemCount().get() != targetStep) {
                        fetchCurrentStatus();
                    }
                } else if (category.equals("ARRIVED")) {
                    // The arrival dialog shows only for the request currently displayed, compared
                    // by request key.
                    CurrentRequestCarData currentRequestCar = viewModel.getCurrentRequestCar().get();
                    String requestKey = intent.getStringExtra("requestKey");
                    if (currentRequestCar != null && currentRequestCar.getRequestKey().equals(requestKey)) {
                        Dialog.withMessage(getString(R.string.label_driver_arrived)).showDialog(getSupportFragmentManager());
                    }
                } else if (category.equals("SWITCH_TO_CASH_PAYMENT")) {
                    fetchCurrentStatus();
                } else if (category.equals("CONFIRM_EXPIRED_PACKAGE")) {
                    CurrentRequestCarData currentRequestCar = viewModel.getCurrentRequestCar().get();
                    String requestKey = intent.getStringExtra("requestKey");
                    if (currentRequestCar != null && currentRequestCar.getRequestKey().equals(requestKey)) {
                        // Asks the rider to confirm continuing without an extra package. Cancel
                        // only dismisses the dialog.
                        Dialog dialog = Dialog.withTitleAndMessage(getString(R.string.label_confirm_without_extra_package), getString(R.string.label_message_confirm_without_extra_package));
                        dialog.setPositiveButton(getString(R.string.label_ok), new DialogConfirmListener(FcbMainActivity.this, dialog));
                        dialog.setNegativeButton(getString(R.string.label_cancel), new DialogDismissListener(dialog));
                        dialog.showDialog(getSupportFragmentManager());
                    }
                } else if (category.equals("EXPIRED_PACKAGE")) {
                    CurrentRequestCarData currentRequestCar = viewModel.getCurrentRequestCar().get();
                    String requestKey = intent.getStringExtra("requestKey");
                    if (currentRequestCar != null && currentRequestCar.getRequestKey().equals(requestKey)) {
                        Dialog dialog = Dialog.withTitleAndMessage(getString(R.string.title_expired_extra_package), getString(R.string.label_message_expired_extra_package));
                        dialog.setPositiveButton(getString(R.string.label_close), new DialogCloseListener(dialog));
                        dialog.showDialog(getSupportFragmentManager());
                        // The request object is unchanged, so notifyChange is what makes bindings
                        // re-read it after the package expired.
                        viewModel.getCurrentRequestCar().notifyChange();
                    }
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * The loading field is set from the stored new-message flag on resume and cleared in
     * showChatSheet. Setting it here marks an unread driver message.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewModel.getLoading().set(true);
        }
    };

    // Refreshes driver positions every 10 seconds and re-syncs the ride status after a minute without updates
    private Runnable pollRunnable = new Runnable() {
        // Example: with lastUpdate at 1,000,000 ms and step 4, a tick at 1,060,001 ms re-fetches
        // status. fetchCurrentStatus then resets lastUpdate, so this happens at most about once a
        // minute.
        @Override
        public void run() {
            try {
                refreshDriverLocation();
                if (viewModel.getItemCount().get() >= 4) {
                    if (System.currentTimeMillis() > lastUpdate + 60000L) {
                        fetchCurrentStatus();
                    }
                }
                // stopPolling nulls the handler, so a tick already running when polling stops does
                // not schedule another.
                if (handler != null) {
                    handler.postDelayed(this, 10000L);
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Builds the view model and picks a default fare from the launch intent before inflating the
     * binding, so bound views see those values on first layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new BookingViewModel();
        clickHandler = new ClickHandler();
        rideHelper = new BookingGuide(this);

        viewModel.getSelectedCar().set(SessionManager.getInstance().getActive());
        Intent intent = getIntent();
        // Starts empty rather than null because a switch on a null String throws. A missing or
        // empty extra falls to the default case with no preset fare.
        String type = "";
        if (intent.hasExtra("type") && !TextUtils.isEmpty(intent.getStringExtra("type"))) {
            type = intent.getStringExtra("type");
        }
        Fare defaultOption;
        switch (type) {
            case "FAST_BIKE":
                defaultOption = Fare.bikeFare();
                break;
            case "VIN_SYTARIO":
                defaultOption = Fare.vinFadilFare();
                break;
            case "FAST_LUX":
                defaultOption = Fare.luxFare();
                break;
            default:
                defaultOption = null;
                break;
        }
        viewModel.getServiceOption().set(defaultOption);
        // The promo code field takes the chosen fare's category, or null when no fare type was
        // preset.
        viewModel.getPromoCode().set(defaultOption != null ? defaultOption.getCategory() : null);
        loadConfig();
        viewModel.getBusyState().setValue(true);
        // The binding is inflated only after the view model is filled, and the fragments below are
        // looked up afterwards because they come from this layout.
        binding = DataBindingUtil.setContentView(this, R.layout.fcb_activity_main);
        binding.setContext(this);
        binding.setUserModel(viewModel);
        binding.setNavHandler(clickHandler);

        bottomSheetBehavior = BottomSheetBehavior.from(binding.contentLayout);

        placeSearchFragment = (PlaceSearchFragment) getSupportFragmentManager().findFragmentById(R.id.place_search_fragment);
        if (placeSearchFragment != null) {
            // The search fragment receives the sheet so it can expand and collapse it itself, as
            // onBackPressed relies on.
            placeSearchFragment.attachSheet(bottomSheetBehavior);
        }

        mapFragment = (FcbMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        if (mapFragment != null) {
            mapFragment.setMapReadyDelegate(new MainActivityInitListener(this));
        }

        bookingFragment = (FcbBookingFragment) getSupportFragmentManager().findFragmentById(R.id.booking_fragment);

        try {
            new IssueLoader(new PopupHandler(this)).execute();
        } catch (Exception ignored) {
        }
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        // Reports to analytics each time the step number changes.
        viewModel.getItemCount().addOnPropertyChangedCallback(new ViewTrackingCallback(this, analyticsTracker));
        // Needed for the LiveData busy state set above to update bound views.
        binding.setLifecycleOwner(this);
    }

    /**
     * Android delivers onNewIntent before onResume for an activity already running, so the flag is
     * in place when onResume's status fetch consumes it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            this.showChat = intent.getBooleanExtra("SHOW_CHAT", false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Undoes what onResume set up: stops polling, drops any pending status retry, and unregisters
     * all four receivers. Unregistering requestReceiver once removes both of its topic filters.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPolling();
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }
        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this);
        localBroadcast.unregisterReceiver(requestReceiver);
        localBroadcast.unregisterReceiver(statusReceiver);
        localBroadcast.unregisterReceiver(messageReceiver);
        localBroadcast.unregisterReceiver(notificationReceiver);
        BaseFragment.initialized = false;
        Utils.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is fetched on every resume because broadcasts were unregistered while paused
        // and may have been missed.
        fetchCurrentStatus();
        if (handler == null) {
            stopPolling();
            handler = new Handler();
            // Runs the first tick at once on the main thread. Later ticks follow every ten
            // seconds.
            pollRunnable.run();
        }
        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this);
        // The same receiver listens on two socket topics.
        localBroadcast.registerReceiver(requestReceiver, new IntentFilter(SytaRioService.buildWssTopic("fcb", "jwf")));
        localBroadcast.registerReceiver(requestReceiver, new IntentFilter(SytaRioService.buildWssTopic("CFCB", "SCHE")));
        localBroadcast.registerReceiver(statusReceiver, new IntentFilter("mobi.sytario.sytario.services.BookingServices.STOP"));
        localBroadcast.registerReceiver(notificationReceiver, new IntentFilter("vn.galvevik.common.firebase.MyFirebaseMessagingService"));
        localBroadcast.registerReceiver(messageReceiver, new IntentFilter("vn.galvevik.mobi.sytario.sytario.HAVE_NEW_MESSAGE"));

        BaseFragment.initialized = true;
        // Restores the unread-message indicator from stored settings, since messages may have
        // arrived while paused.
        viewModel.getLoading().set(FastMamaApplication.getInstance().getSettings().hasNewMessage());
        String routeId = FastMamaApplication.getInstance().getSettings().getPendingRouteId();
        // Opens the ride detail on every resume while the storage holds a finished route id.
        if (!TextUtils.isEmpty(routeId)) {
            RideHistoryDetailActivity.start(this, routeId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public BookingGuide getRideHelper() {
        return rideHelper;
    }

    public BookingViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Below step 4 it asks for available drivers around the pickup point. At step 4 or higher it
     * asks for the assigned driver's current location. The results go to the given listeners, and
     * any exception, such as a missing driver, ends the call quietly.
     */
    public void refreshDriverLocation() {
        String fareMethod = null;
        int state = viewModel.getItemCount().get();
        try {
            if (state < 4) {
                if (request != null) {
                    request.cancel();
                    request = null;
                }
                AddressObj start = viewModel.getPickupAddress().get();
                if (start != null && start.getLatLng() != null) {
                    Fare fare = viewModel.getServiceOption().get();
                    JSONObject json = new JSONObject();
                    json.put("latitude", String.valueOf(start.getLat()));
                    json.put("longitude", String.valueOf(start.getLng()));
                    // Example: a JUST_GO fare or no fare leaves fareMethod null, and vehicleType
                    // becomes "JUST_GO" either way. Any other fare sends its own fare method and
                    // type.
                    if (fare != null && !fare.getType().equals("JUST_GO")) {
                        fareMethod = fare.getFareMethod();
                    }
                    // org.json removes the key when the value is null, so a null fareMethod is
                    // left out of the body rather than sent as null.
                    json.put("fareMethod", fareMethod);
                    json.put("vehicleType", fare != null ? fare.getType() : "JUST_GO");
                    ApiRequest.Builder requestBuilder = new ApiRequest.Builder(LoginTask.class);
                    requestBuilder.setBody(json);
                    requestBuilder.setUrl("fcb.ra.psg.get-available-driver");
                    requestBuilder.setListener(new NearbyDriverListUpdater(this));
                    request = requestBuilder.build();
                    request.start2();
                }
            } else {
                if (request != null) {
                    request.cancel();
                    request = null;
                }
                AddressObj start = viewModel.getPickupAddress().get();
                // The assigned-driver lookup is still gated on having a pickup address, although
                // only the driver id is sent.
                if (start != null && start.getLatLng() != null) {
                    JSONObject json = new JSONObject();
                    // With no driver info held, this throws and the catch returns with no request
                    // in flight, because the previous one was already cancelled above.
                    json.put("driverId", viewModel.getDriverInfo().get().getDriverId());
                    ApiRequest.Builder requestBuilder = new ApiRequest.Builder(LoginTask.class);
                    requestBuilder.setBody(json);
                    requestBuilder.setUrl("fcb.ra.drv.get-current-location");
                    requestBuilder.setListener(new CurrentDriverAddHandler(this));
                    request = requestBuilder.build();
                    request.start2();
                }

            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Moves the screen to the step matching viewModel's booking state, with null treated as IDLE.
     * Each non-idle case returns early when already at its step, so repeated identical statuses do
     * not collapse the sheet, restart services or reconnect chat again. Unknown statuses change
     * nothing.
     */
    public void updateUi() {
        try {
            String status = viewModel.getBookingState().get();
            if (status == null) {
                status = "IDLE";
            }
            int state = viewModel.getItemCount().get();
            AddressObj start = viewModel.getPickupAddress().get();
            AddressObj end = viewModel.getDestinationAddress().get();
            switch (status) {
                case "IDLE":
                    // showDriverNotFound acts only at step 3, meaning a search that ended back in
                    // IDLE without a driver.
                    showDriverNotFound(state);
                    // Coming from pickup or trip (step 4 or 5), the finished ride is torn down:
                    // chat is disconnected and booking fields are cleared. The local start and end
                    // are nulled so the code below drops to step 0.
                    if (state > 3) {
                        DriverChannel.getInstance().disconnect(this);
                        if (chatSheet != null) {
                            chatSheet.dismiss();
                            chatSheet = null;
                        }
                        viewModel.getPickupAddress().set(null);
                        viewModel.getRequestTime().set(0L);
                        viewModel.getPromoCode().set(null);
                        viewModel.getServiceOption().set(null);
                        viewModel.getInsuranceEnabled().set(SessionManager.getInstance().getClient().isFeatureEnabled("insurance_program"));
                        viewModel.getFareOptions().clear();
                        viewModel.getPromotion().set(null);
                        viewModel.getDestinationPromotions().clear();
                        viewModel.getPickupPromotions().clear();
                        viewModel.getRoutePromotions().clear();
                        viewModel.getTimestamp().set(null);
                        buyExtraDialog = null;
                        start = null;
                        end = null;
                    }
                    // Example: a search at step 3 ends IDLE with both addresses kept, so the step
                    // becomes 1 and the rider can send again. After a trip, the addresses were
                    // nulled, so the step becomes 0 and the map re-centres on the current
                    // location.
                    if (start != null && start.getLatLng() != null && end != null && end.getLatLng() != null) {
                        viewModel.getItemCount().set(1);
                        if (mapFragment != null && mapFragment.getAddressService() != null) {
                            mapFragment.getAddressService().cancelRequest();
                        }
                        bookingFragment.onPauseScreen();
                    } else {
                        viewModel.getDirections().set(null);
                        viewModel.getDestinationAddress().set(null);
                        viewModel.getItemCount().set(0);
                        viewModel.getCancelable().set(false);
                    }
                    if (start == null) {
                        mapFragment.requestLocationAndMove();
                        placeSearchFragment.clearSearch();
                    }
                    break;
                case "CAR_REQUESTING":
                    if (state == 3) {
                        return;
                    }
                    collapseBottomSheet();
                    viewModel.getItemCount().set(3);
                    // Started with the passenger id each time the screen enters the requesting
                    // step.
                    CloudBookingService.start5(this, String.valueOf(PackageStore.getInstance().getPassengerId()));
                    // Pickup is absent when the request was made outside this screen session, for
                    // example after a restart, so the request details are fetched.
                    if (viewModel.getPickupAddress().get() == null) {
                        fetchRequestCarInfo();
                    }
                    break;
                case "WAITING_FOR_PICKUP":
                    if (state == 4) {
                        return;
                    }
                    collapseBottomSheet();
                    viewModel.getItemCount().set(4);
                    // The step is set to 4 first so refreshDriverLocation takes the
                    // assigned-driver branch.
                    refreshDriverLocation();
                    openChat();
                    // The driver info sheet is added only on a live transition from sending or
                    // searching. A jump from step 0 or 1, for example after reopening the app,
                    // goes straight to step 4 without it.
                    if (state == 3 || state == 2) {
                        DriverInfoFragment driverFragment = DriverInfoFragment.create(viewModel.getDriverInfo().get());
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(driverFragment, "FcbDriverFound");
                        fragmentTransaction.commit();
                    }
                    break;
                case "ON_TRIP":
                    if (state == 5) {
                        return;
                    }
                    collapseBottomSheet();
                    viewModel.getItemCount().set(5);
                    refreshDriverLocation();
                    openChat();
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels the map fragment's pending address-service request, if any.
     */
    public void clearMapRoute() {
        if (mapFragment != null && mapFragment.getAddressService() != null) {
            mapFragment.getAddressService().cancelRequest();
        }
    }

    private void collapseBottomSheet() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Connects the driver chat channel for the current driver and request key. It needs both
     * values and does nothing otherwise. updateUi disconnects the channel when a trip ends.
     */
    private void openChat() {
        DriverInfoData driverInfo = viewModel.getDriverInfo().get();
        CurrentRequestCarData requestInfo = viewModel.getCurrentRequestCar().get();
        if (driverInfo != null && requestInfo != null) {
            DriverChannel.getInstance().connect(this, driverInfo.getDriverId(), requestInfo.getRequestKey());
        }
    }

    /**
     * Loads the full details of the passenger's current request and copies addresses, fare, time
     * and payment card into the view model. Errors are ignored, leaving the fields as they were.
     */
    private void fetchRequestCarInfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("passengerId", PackageStore.getInstance().getPassengerId());
            ApiRequest.Builder requestBuilder = new ApiRequest.Builder(LoginTask.class);
            requestBuilder.setUrl("fcb.jwf.passenger-get-request-car-info");
            requestBuilder.setBody(json);
            requestBuilder.setType(1);
            requestBuilder.setListener(new ApiRequestListener() {
                private CurrentRequestCarData requestInfo;

                @Override
                public boolean handleResponse(int code, JsonElement result) {
                    try {
                        Gson parser = new Gson();
                        // The parsed request is kept in the listener's field for onSuccess to
                        // apply.
                        requestInfo = parser.fromJson(result, CurrentRequestCarData.class);
                        return true;
                    } catch (Exception ignored) {
                        return false;
                    }
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onSuccess() {
                    viewModel.getCurrentRequestCar().set(requestInfo);
                    if (requestInfo != null) {
                        viewModel.getPickupAddress().set(requestInfo.getStartLocationData());
                        viewModel.getDestinationAddress().set(requestInfo.getEndLocationData());
                        viewModel.getServiceOption().set(Fare.fromCurrentRequest(requestInfo));
                        // The request's tip string is parsed as a number and stored as the request
                        // time.
                        viewModel.getRequestTime().set(Long.parseLong(requestInfo.getTip()));
                        // A card is selected only when the request has a non-zero card id and its
                        // transaction type is not CASH. Otherwise the selection is null.
                        viewModel.getSelectedCar().set(requestInfo.getCardId() != 0 && !requestInfo.getTransactionType().equals("CASH")
                        ?
                        SessionManager.getInstance().getById(requestInfo.getCardId())
                        : null);
                        // The step is unchanged, so notifyChange is what makes views bound to it
                        // redraw with the new addresses.
                        viewModel.getItemCount().notifyChange();
                    }
                }
            });
            requestBuilder.build().start2();
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the server for the passenger's status, driver and request, then applies them through
     * updateUi. lastUpdate is reset when the request is sent, not when it returns, so a slow or
     * failing call still holds off the poll loop's one-minute re-fetch.
     */
    final void fetchCurrentStatus() {
        try {
            lastUpdate = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            json.put("passengerId", PackageStore.getInstance().getPassengerId());
            ApiRequest.Builder requestBuilder = new ApiRequest.Builder(LoginTask.class);
            requestBuilder.setUrl("fcb.ra.psg.get-current-status");
            requestBuilder.setBody(json);
            requestBuilder.setType(1);
            requestBuilder.setListener(new ApiRequestListener() {
                private String status;
                private DriverInfoData driverInfo;
                private CurrentRequestCarData requestInfo;

                @Override
                public boolean handleResponse(int code, JsonElement result) {
                    try {
                        Gson parser = new Gson();
                        JsonObject json = result.getAsJsonObject();
                        status = json.get("status").getAsString();
                        driverInfo = parser.fromJson(json.get("driverInfo"), DriverInfoData.class);
                        requestInfo = parser.fromJson(json.get("requestInfo"), CurrentRequestCarData.class);
                        return true;
                    } catch (Exception ignored) {
                        return false;
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // No retry once paused or destroyed; onResume fetches again.
                    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        return;
                    }
                    // Any earlier pending retry is dropped so at most one retry waits at a time.
                    // Example: two failures within five seconds produce a single fetch five
                    // seconds after the second.
                    if (retryHandler != null) {
                        retryHandler.removeCallbacksAndMessages(null);
                        retryHandler = null;
                    }
                    retryHandler = new Handler();
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fetchCurrentStatus();
                            } catch (Exception ignored) {
                            }
                        }
                    }, 5000);
                }

                @Override
                public void onSuccess() {
                    try {
                        // A server IDLE is ignored while the rider is still composing a trip (step
                        // 0, 1 or 2), so the chosen route is not wiped. At step 3 or higher, IDLE
                        // goes through updateUi to end the search or trip. A null status is not
                        // IDLE here and reaches updateUi, which treats it as IDLE.
                        if ("IDLE".equals(status) && viewModel.getItemCount().get() < 3) {
                            return;
                        }
                        viewModel.getBookingState().set(status);
                        viewModel.getDriverInfo().set(driverInfo);
                        viewModel.getCurrentRequestCar().set(requestInfo);
                        if (requestInfo != null) {
                            fetchExtraPackages(FcbMainActivity.this);
                            viewModel.getPickupAddress().set(requestInfo.getStartLocationData());
                            viewModel.getDestinationAddress().set(requestInfo.getEndLocationData());
                            viewModel.getServiceOption().set(Fare.fromCurrentRequest(requestInfo));
                            viewModel.getRequestTime().set(Long.parseLong(requestInfo.getTip()));
                            viewModel.getSelectedCar().set(requestInfo.getCardId() != 0 && !requestInfo.getTransactionType().equals("CASH")
                            ?
                            SessionManager.getInstance().getById(requestInfo.getCardId())
                            : null);
                            // The chat opens from a SHOW_CHAT launch only when a driver step is
                            // already showing.
                            if (showChat && viewModel.getItemCount().get() >= 4) {
                                clickHandler.showChatSheet();
                            }
                        }
                        // Cleared even when there is no request, so a stale chat flag never fires
                        // on a later fetch.
                        showChat = false;
                        updateUi();
                    } catch (Exception ignored) {
                    }
                }
            });
            requestBuilder.build().start2();
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the remote booking configuration into FcbConfig. notDefault is captured before the
     * request, so it records whether a non-default config was already held.
     */
    final void loadConfig() {
        boolean notDefault = !FcbConfig.getInstance().isDefault();
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.psm.get-config");
        builder.setListener(new ApiRequestListener() {
            @Override
            public boolean handleResponse(int code, JsonElement result) {
                try {
                    FcbConfig.updateConfig(result);
                    return true;
                } catch (Exception ignored) {
                    return false;
                }
            }

            @Override
            public void onError(int code, String message) {
                try {
                    // The error dialog is skipped only when the config is still default and the
                    // code is 0. Any other error is shown with a fallback message.
                    if (notDefault || code != 0) {
                        AlertDialogUtils.showDialogWithFallback(FcbMainActivity.this, code, message, true, new ActivityOnClickListener(FcbMainActivity.this));
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onSuccess() {
            }
        });
        builder.build().start2();
    }

    /**
     * Called only from updateUi's IDLE case, and acts only when the previous step was 3, a search
     * that found no driver. If no schedule time is set yet and the fare supports scheduling, it
     * offers to retry as a scheduled ride. Otherwise it shows a not-found dialog whose retry sends
     * the same booking again.
     */
    private void showDriverNotFound(int state) {
        if (state == 3) {
            Fare fare = viewModel.getServiceOption().get();
            // Once a schedule time is set, later failures show the plain not-found dialog. The
            // time is reset only by updateUi's teardown of a finished trip.
            if (viewModel.getTimestamp().get() == null && fare != null && fare.getFareSchedule() != null) {
                // retry with schedule
                ActionSheetFragment actionSheet = new ActionSheetFragment(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with a schedule lead time of 30, the ride is set 35 minutes
                        // ahead, now plus 2,100,000 ms.
                        viewModel.getTimestamp().set(System.currentTimeMillis() + (FcbConfig.getInstance().getTimeScheduleBefore() + 5) * 60 * 1000);
                    }
                });
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(actionSheet, "dialogRetryWithSchedule");
                fragmentTransaction.commit();
            } else {
                DialogDriverNotFound driverNotFound = DialogDriverNotFound.newInstance(new DialogDriverNotFound.DriverNotFoundCallback() {
                    @Override
                    public void onRetry() {
                        bookingFragment.sendBookingRequest();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(driverNotFound, "DialogDriverNotFound");
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Removes the runnable and any other queued messages, then nulls the handler so a tick in
     * progress does not repost. The in-flight location request is cancelled only when polling was
     * active.
     */
    private void stopPolling() {
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
            if (request != null) {
                request.cancel();
            }
        }
    }

    /**
     * Static helper taking the activity explicitly. Only for a current request of type RENT, it
     * asks for the extra packages bought under the request's fare token and hands the result to
     * ExtraHoursHandler with that request.
     */
    static void fetchExtraPackages(FcbMainActivity self) {
        try {
            CurrentRequestCarData requestInfo = self.viewModel.getCurrentRequestCar().get();
            if (requestInfo != null && requestInfo.getRequestCarType().equals("RENT")) {
                JSONObject json = new JSONObject();
                json.put("fareToken", requestInfo.getFareToken());
                ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
                builder.setUrl("cfcb.fare.api-get-list-package-extra-purchased");
                builder.setBody(json);
                builder.setListener(new ExtraHoursHandler(self, requestInfo));
                builder.build().start2();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies a driver cancellation only when the id matches the current request key, so cancels
     * for older requests are ignored. State is set to IDLE and cleared before updateUi, so
     * updateUi runs its teardown and resets the step, and then the cancellation dialog is shown.
     */
    static void handleCancelRequest(FcbMainActivity self, String id, String reason) {
        try {
            CurrentRequestCarData currentRequest = self.viewModel.getCurrentRequestCar().get();
            if (currentRequest != null && currentRequest.getRequestKey().equals(id)) {
                self.viewModel.getBookingState().set("IDLE");
                self.viewModel.getDriverInfo().set(null);
                self.viewModel.getCurrentRequestCar().set(null);
                self.updateUi();
                String message = self.getString(R.string.label_driver_canceled);
                // A non-empty reason code is appended as a localized reason after the base
                // message.
                if (!TextUtils.isEmpty(reason)) {
                    message = message + Utils.getCancelReason(FastMamaApplication.getInstance().getApplicationContext(), reason);
                }
                BindingUtils.resumeFragments(self.getSupportFragmentManager());
                Dialog.withMessage(message).showDialog(self.getSupportFragmentManager());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike onResume, this restarts even when polling is already running: the old loop is removed
     * before a new handler runs the first tick at once.
     */
    static void restartPolling(FcbMainActivity self) {
        self.stopPolling();
        self.handler = new Handler();
        self.pollRunnable.run();
    }

    /**
     * Results are forwarded to both fragments, since either may have started the returning
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bookingFragment != null) {
            bookingFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (placeSearchFragment != null) {
            placeSearchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Back is ignored while a request is being sent or searched for
    @Override
    public void onBackPressed() {
        // In order: an expanded sheet is collapsed, a chosen route (step 1) is reset, and only
        // otherwise does the activity handle back normally.
        if (viewModel.getItemCount().get() != 3 && viewModel.getItemCount().get() != 2) {
            if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                placeSearchFragment.collapseSheet(true);
                return;
            }
            if (viewModel != null && viewModel.getItemCount().get() == 1) {
                placeSearchFragment.resetRoute();
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Actions bound in the layout as the nav handler. Each one reads the outer activity's view
     * model and fragments.
     */
    public class ClickHandler {
        final FcbMainActivity activity = FcbMainActivity.this;

        public void callDriver() {
            try {
                DriverInfoData driver = viewModel.getDriverInfo().get();
                if (driver == null) {
                    return;
                }
                // The in-app call dialog is used only when both the rider and the driver have the
                // flag set to 1 and the driver has a voice id. Otherwise the phone dialer opens
                // with the driver's number.
                boolean milatroEnabled = UserProfile.getCurrent().getMilatroEnabled() == 1
                && driver.getMilatroEnabled() == 1
                && !TextUtils.isEmpty(driver.getVoiceId());
                if (milatroEnabled) {
                    CallDriverDialog.newInstance(driver.getMobile(), driver.getVoiceId(), driver.getAvatarUrl(), driver.getFullName())
                    .showDialog(getSupportFragmentManager());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + driver.getMobile()));
                    startActivity(intent);
                }
            } catch (Exception ignored) {
            }

        }

        /**
         * Opens the dialer with the client's hotline number. Failures, such as no dialer app, are
         * swallowed.
         */
        public void callSupport() {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + SessionManager.getInstance().getClient().getHotline()));
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }

        public void goBack() {
            onBackPressed();
        }

        public void pickStartLocation() {
            placeSearchFragment.focusField(SearchResultsAdapter.LocationType.START_LOCATION);
        }

        public void pickEndLocation() {
            placeSearchFragment.focusField(SearchResultsAdapter.LocationType.END_LOCATION);
        }

        /**
         * The dialog is created once and reused. The isAdded check keeps a second tap from showing
         * it twice.
         */
        public void showBuyExtraDialog() {
            if (buyExtraDialog == null) {
                buyExtraDialog = new PackageSelectFragment();
                buyExtraDialog.setDismissListener(new ActivityRefreshCallback(this));
            }
            if (!buyExtraDialog.isAdded()) {
                buyExtraDialog.show(getSupportFragmentManager(), "BuyExtraDialogFragment");
            }
        }

        /**
         * Needs both a current request and a driver. The sheet is re-bound to the passenger,
         * driver and request key before each show so a reused sheet never cancels an older
         * request.
         */
        public void showCancelDialog() {
            try {
                CurrentRequestCarData requestInfo = viewModel.getCurrentRequestCar().get();
                DriverInfoData driverInfo = viewModel.getDriverInfo().get();
                if (requestInfo != null && driverInfo != null) {
                    if (cancelDialog == null) {
                        cancelDialog = new CancelReasonSheet();
                    }
                    if (!cancelDialog.isAdded()) {
                        cancelDialog.setRequest(String.valueOf(PackageStore.getInstance().getPassengerId()), driverInfo.getDriverId(), requestInfo.getRequestKey(), new ActivityStateCallback(this));
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(cancelDialog, "CancelDialog");
                        fragmentTransaction.commit();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        public void resetBooking() {
            bookingFragment.cancelRequest();
        }

        /**
         * Opens the e-contract page for the current request. The URL carries the auth token with
         * its "Bearer " prefix removed, the client country, the language code and the URL-encoded
         * request key. Example: a token "Bearer abc" becomes the path segment "abc".
         */
        public void openContract() {
            try {
                CurrentRequestCarData carData = viewModel.getCurrentRequestCar().get();
                if (carData != null) {
                    String uri = ApiConfig.BASE_URL + "/econtract/" + SessionManager.getInstance().getAuthToken().replace("Bearer ", "") + "?country=" + SessionManager.getInstance().getClient().getCountry() + "&lang=" + getString(mobi.sytario.mama.R.string.lang_code) + "&rqk=" + java.net.URLEncoder.encode(carData.getRequestKey(), "UTF-8");
                    WebActivity.start(FcbMainActivity.this, uri, getString(R.string.label_contract_title));
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * The unread indicator and the stored new-message flag are cleared first, even when there
         * is no request or driver to chat with.
         */
        public void showChatSheet() {
            try {
                viewModel.getLoading().set(false);
                FastMamaApplication.getInstance().getSettings().setHasNewMessage(false);
                CurrentRequestCarData carRequest = viewModel.getCurrentRequestCar().get();
                DriverInfoData driver = viewModel.getDriverInfo().get();
                if (carRequest != null && driver != null) {
                    if (null == chatSheet) {
                        chatSheet = ChatBottomSheet.newInstance(driver);
                    }
                    if (!chatSheet.isAdded()) {
                        // show chat box
                        chatSheet.show(FcbMainActivity.this, FcbMainActivity.this.getSupportFragmentManager());
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Only a view tagged "PROMO" forwards to the booking fragment's book action. The status
         * message is cleared in every case.
         */
        public void onPromoClick(View v) {
            if (v.getTag() != null && "PROMO".equals(v.getTag())) {
                bookingFragment.onBookClick(v);
            }
            viewModel.getStatusMessage().set(null);
        }

        public void dismissPromo() {
            viewModel.getStatusMessage().set(null);
        }
    }

}
