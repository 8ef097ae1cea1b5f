/*
 * Runs the ride-booking screen. A BookingViewModel holds the trip status string and a numeric
 * booking step, and applyStatus turns each status into a step change plus side effects such as the
 * booking service, the driver sheet, the chat channel or a reset of the draft. Status arrives
 * three ways: refreshBookingStatus asks the server, statusReceiver carries it directly in a
 * broadcast, and the other receivers react to push events by reloading. onResume loads the status,
 * starts a 10-second poll for driver positions and registers the receivers; onPause stops the poll
 * and unregisters them. BottomSheetActions is bound to the layout and handles the panel buttons.
 */
package mobi.sytario.fcb.smb;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import app.config.ApiRequestListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import app.settings.AnalyticsTracker;
import chat.DriverChannel;
import app.common.ApiConfig;
import app.common.BindingUtils;
import app.common.Utils;
import app.binding2.ProfileHeaderBinding2;
import app.driver.schedule.DriverInfoFragment;
import app.fare.BookingEventRecord;
import app.fare.Fare;
import app.fare.PackageStore;
import booking.ui2.BookingGuide;
import login.LoginTask;
import app.map.MapUtils;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.fcb.rent.PackageSelectFragment;
import mobi.sytario.place.search.PlaceSearchFragmentV2;
import mobi.sytario.place.search.SearchResultsAdapter;
import mobi.sytario.fcb.smb.booking.FcbBookingFragmentV2;
import mobi.sytario.mama.home.HomeActivity;
import app.config.ApiRequest;
import app.model.PushMessage;
import app.maps.BaseFragment;
import app.session.SessionManager;
import app.session.UserProfile;
import booking.ui.ActionSheetFragment;
import api.IssueLoader;
import booking.BookingViewModel;
import booking.ui.NoOpClickListener;
import mobi.sytario.bottomsheet.DialogCloseListener;
import mobi.sytario.bottomsheet.DialogDismissListener;
import mobi.sytario.bottomsheet.R;

import org.json.JSONObject;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.common.objects.PassengerStatus;
import vn.galvevik.customview.DialogDriverNotFound;
import vn.galvevik.customview.chat.ChatBottomSheet;
import vn.galvevik.sytario.CallDriverDialog;
import vn.galvevik.sytario.SytaRioService;
import vn.galvevik.sytario.RideHistoryDetailActivity;
import vn.galvevik.sytario.WebActivity;

public class FcbMainActivityV2 extends BaseActivity {


    public static final int NO_VALUE = 0;
    /**
     * Shared booking state read by every receiver, callback and action. applyStatus sets its
     * booking step to 0 or 1 when idle, 3 while requesting, 4 while waiting for pickup and 5 on a
     * trip.
     */
    BookingViewModel viewModel;
    /**
     * Bound to the layout through binding.setActions in onCreate, so layout click handlers call
     * into this object.
     */
    BottomSheetActions sheetActions;
    private ProfileHeaderBinding2 binding;
    private BottomSheetBehavior bottomSheet;
    private FcbMapFragmentV2 mapFragment;


    private PlaceSearchFragmentV2 searchFragment;


    private FcbBookingFragmentV2 bookingFragment;


    /**
     * Non-null only while the poll loop runs. pollRunnable reschedules itself only while this is
     * set, and the status-error retry checks it, so nulling it in stopPolling ends both.
     */
    private Handler refreshHandler;

    /**
     * The single in-flight driver-location request. Each poll cancels the previous one before
     * sending a new one, so at most one is outstanding.
     */
    private ApiRequest pendingCall;
    private CancelReasonSheet cancelDialog;
    private ChatBottomSheet chatSheet;
    /**
     * Holds the 5-second retry posted after a failed status load. It is cleared before each new
     * retry and in onPause.
     */
    private Handler pollHandler;
    /**
     * Set from the SHOW_CHAT extra in onNewIntent. The next successful status load reads it and
     * then clears it.
     */
    private boolean showChatOnResume;
    private PackageSelectFragment extraPackageDialog;
    private BookingGuide bookingGuide;
    /**
     * The last error dialog. showErrorDialog dismisses it before showing a new one and dismisses
     * it again from the OK button.
     */
    private Dialog currentDialog;
    Dialog activeDialog;
    /**
     * Request key of the last driver-cancel notice shown. handleDriverCancel uses it to show one
     * notice per key.
     */
    String lastCancelKey;
    /**
     * Time of the last status update. It starts at construction and is reset by status broadcasts
     * and by every status request; the poll reloads when it is more than 60000 ms old during a
     * trip.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * When true, the next IDLE status skips the driver-not-found prompt. applyStatus resets it
     * after one IDLE pass.
     */
    private boolean skipNextSync = false;
    /**
     * Handles websocket topic messages. STATUS_CHANGE reloads the status from the server, and
     * DRIVER_CANCELED reads requestKey and reason from the JSON body. If a field is missing, the
     * exception is caught and the message is ignored.
     */
    private BroadcastReceiver requestReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            try {
                PushMessage message = SytaRioService.getSerializedData(intent);
                if (message != null && message.getEvent() != null) {
                    if (message.getEvent().equals("STATUS_CHANGE")) {
                        refreshBookingStatus();
                    } else if (message.getEvent().equals("DRIVER_CANCELED")) {
                        JsonObject jsonObject = message.getBody().getAsJsonObject();
                        handleDriverCancel(FcbMainActivityV2.this, jsonObject.get("requestKey").getAsString(),
                                jsonObject.get("reason").getAsString());
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Applies a status pushed with the broadcast without a server call. If there is no status
     * extra, or reading the extras throws, control falls through to refreshBookingStatus instead.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String status = intent.getStringExtra("status");
                DriverInfoData driverInfoData = (DriverInfoData) intent.getSerializableExtra("driver");
                CurrentRequestCarData requestInfo = (CurrentRequestCarData) intent.getSerializableExtra("request");
                if (status != null) {
                    lastUpdateTime = System.currentTimeMillis();
                    viewModel.getStatus().set(status);
                    viewModel.getDriverInfo().set(driverInfoData);
                    viewModel.getCurrentRequest().set(requestInfo);
                    // Rental requests also reload the extra packages bought for them.
                    if (requestInfo != null && requestInfo.getRequestCarType().equals("RENT")) {
                        loadExtraPackages(FcbMainActivityV2.this);
                    }
                    applyStatus();
                    // Returning here skips the fallback reload below, because the broadcast
                    // already carried the full state.
                    return;
                }
            } catch (Exception e) {
            }
            refreshBookingStatus();
        }
    };
    /**
     * Dispatches push categories. A missing category makes equals throw, and the catch drops the
     * push.
     */
    BroadcastReceiver categoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String category = intent.getStringExtra("category");
                if (category.equals("FINISH_ROUTE")) {
                    // Opens the ride detail for the finished route key carried by the push.
                    String requestKey = intent.getStringExtra("routeId");
                    RideHistoryDetailActivity.start(FcbMainActivityV2.this, requestKey);
                } else if (category.equals("PORTAL_CANCEL_REQUEST")) {
                    String msg = intent.getStringExtra("message");
                    Dialog.withMessage(msg).showDialog(FcbMainActivityV2.this.getSupportFragmentManager());
                    refreshBookingStatus();
                } else if (category.equals("CANCEL_REQUEST_CAR")) {
                    String requestKey = intent.getStringExtra("requestKey");
                    String reason = intent.getStringExtra("reason");
                    handleDriverCancel(FcbMainActivityV2.this, requestKey, reason);
                } else if (category.equals("ON_TRIP") || category.equals("GO_PICKING")) {
                    // While already waiting for pickup a GO_PICKING push needs no reload
                    if (category.equals("ON_TRIP") || FcbMainActivityV2.this.viewModel.getBookingStep().get() != 4) {
                        refreshBookingStatus();
                    }
                } else if (category.equals("ARRIVED")) {
                    CurrentRequestCarData currentRequestCarData = FcbMainActivityV2.this.viewModel.getCurrentRequest().get();
                    // The arrival notice is shown only when the push is for the request currently
                    // held in the view model.
                    if (currentRequestCarData != null && currentRequestCarData.getRequestKey().equals(intent.getStringExtra("requestKey"))) {
                        Dialog.withMessage(FcbMainActivityV2.this.getString(R.string.fcb_status_ride_hailing_arrived)).showDialog(FcbMainActivityV2.this.getSupportFragmentManager());
                    }

                } else if (category.equals("SWITCH_TO_CASH_PAYMENT")) {
                    refreshBookingStatus();
                } else if (category.equals("CONFIRM_EXPIRED_PACKAGE")) {
                    CurrentRequestCarData currentRequestCarData = FcbMainActivityV2.this.viewModel.getCurrentRequest().get();
                    if (currentRequestCarData != null && currentRequestCarData.getRequestKey().equals(intent.getStringExtra("requestKey"))) {

                        // The expired-package prompt is also limited to the current request; its
                        // positive button is handled by DialogButtonClickListener.
                        Dialog dialog = Dialog.withTitleAndMessage(getString(R.string.expired_package_title), getString(R.string.expired_package_message));
                        dialog.setPositiveButton(getString(R.string.book), new DialogButtonClickListener(FcbMainActivityV2.this, dialog));
                        dialog.setNegativeButton(getString(R.string.back), new DialogDismissListener(dialog));
                        dialog.showDialog(FcbMainActivityV2.this.getSupportFragmentManager());
                    }

                } else if (category.equals("EXPIRED_PACKAGE")) {
                    CurrentRequestCarData currentRequestCarData = FcbMainActivityV2.this.viewModel.getCurrentRequest().get();
                    if (currentRequestCarData != null && currentRequestCarData.getRequestKey().equals(intent.getStringExtra("requestKey"))) {
                        Dialog dialog = Dialog.withTitleAndMessage(getString(R.string.expired_package_title_no_car), getString(R.string.expired_package_message_no_car));
                        dialog.setPositiveButton(getString(R.string.action_ok), new DialogCloseListener(dialog));
                        dialog.showDialog(FcbMainActivityV2.this.getSupportFragmentManager());
                        // Re-notifies observers of the current request without changing its value,
                        // so bound views refresh.
                        FcbMainActivityV2.this.viewModel.getCurrentRequest().notifyChange();
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only raises the unread flag; openChat clears it again.
            FcbMainActivityV2.this.viewModel.getHasNewMessage().set(true);
        }
    };
    // Polls every 10 s; reloads the booking status when no update came for a minute during a trip
    private Runnable pollRunnable = new Runnable() {
        // Each tick refreshes driver positions, then checks a watchdog. For example, at step 4
        // with lastUpdateTime = t, a tick at t + 61000 exceeds t + 60000 and reloads the status.
        @Override
        public void run() {
            try {
                refreshAvailableDrivers();
                if (FcbMainActivityV2.this.viewModel.getBookingStep().get() >= 4 && System.currentTimeMillis() > lastUpdateTime + 60000) {
                    refreshBookingStatus();
                }
                // Rescheduling depends on refreshHandler, so stopPolling breaks the chain. The
                // first tick runs synchronously from startPolling or onResume.
                if (refreshHandler != null) {
                    refreshHandler.postDelayed(this, 10000);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Only rental requests are handled. The request's fareToken is posted, and the reply goes to
     * ExtraHoursCallback together with the request read at call time. Errors building the request
     * are swallowed.
     */
    static void loadExtraPackages(FcbMainActivityV2 fcbMainActivity) {
        try {
            CurrentRequestCarData currentRequestCarData = fcbMainActivity.viewModel.getCurrentRequest().get();
            if (currentRequestCarData != null && currentRequestCarData.getRequestCarType().equals("RENT")) {
                JSONObject params = new JSONObject();
                params.put("fareToken", currentRequestCarData.getFareToken());
                ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
                builder.setUrl("cfcb.fare.api-get-list-package-extra-purchased");
                builder.setBody(params);
                builder.setCallback(new ExtraHoursCallback(fcbMainActivity, currentRequestCarData));
                builder.build().execute();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Stops any running loop first so only one chain of 10-second posts exists, then runs the
     * first tick at once.
     */
    static void startPolling(FcbMainActivityV2 fcbMainActivity) {
        fcbMainActivity.stopPolling();
        fcbMainActivity.refreshHandler = new Handler();
        fcbMainActivity.pollRunnable.run();
    }

    /**
     * Resetting lastUpdateTime before the call makes the poll watchdog wait another full minute
     * before it fires again.
     */
    final void refreshBookingStatus() {
        try {
            lastUpdateTime = System.currentTimeMillis();
            JSONObject params = new JSONObject();
            params.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            params.put("zid", MapUtils.getZid());

            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("fmm.bkbd.bkbd-get-all");
            builder.setBody(params);
            builder.setType(1);
            builder.setCallback(new ApiRequestListener() {
                private PassengerStatus passengerStatus;

                @Override
                public void onError(int code, String message) {
                    // A failed load cancels any earlier retry. It schedules a new one in 5 s only
                    // while polling is active, so retries stop after onPause.
                    if (FcbMainActivityV2.this.pollHandler != null) {
                        FcbMainActivityV2.this.pollHandler.removeCallbacksAndMessages(null);
                        FcbMainActivityV2.this.pollHandler = null;
                    }
                    if (FcbMainActivityV2.this.refreshHandler == null) {
                        return;
                    }

                    FcbMainActivityV2.this.pollHandler = new Handler();
                    FcbMainActivityV2.this.pollHandler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                refreshBookingStatus();
                            } catch (Exception e) {
                            }
                        }
                    }, 5000);
                }

                @Override
                public boolean handleResponse(int code, JsonElement jsonElement) {
                    try {
                        // Parses the reply as a list of BookingEventRecord and reduces it to one
                        // PassengerStatus. A parse failure returns false instead of throwing.
                        this.passengerStatus = BookingEventRecord.computePassengerStatus((ArrayList) new Gson().fromJson(jsonElement, new TypeToken<ArrayList<BookingEventRecord>>() {
                        }.getType()));
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        this.passengerStatus.getStatus();
                        // An IDLE reply is ignored while the step is below 3, so a route the user
                        // is still composing is not wiped. It is applied once a request exists
                        // (step 3 or more), and any non-IDLE status is always applied.
                        if (!"IDLE".equals(this.passengerStatus.getStatus()) || FcbMainActivityV2.this.viewModel.getBookingStep().get() >= 3) {
                            CurrentRequestCarData requestInfo = this.passengerStatus.getRequestInfo();
                            FcbMainActivityV2.this.viewModel.getStatus().set(this.passengerStatus.getStatus());
                            FcbMainActivityV2.this.viewModel.getDriverInfo().set(this.passengerStatus.getDriverInfo());
                            FcbMainActivityV2.this.viewModel.getCurrentRequest().set(requestInfo);
                            if (requestInfo != null) {
                                loadExtraPackages(FcbMainActivityV2.this);
                                FcbMainActivityV2.this.viewModel.getPickupAddress().set(requestInfo.getStartLocationData());
                                FcbMainActivityV2.this.viewModel.getDestinationAddress().set(requestInfo.getEndLocationData());
                                FcbMainActivityV2.this.viewModel.getSelectedFare().set(Fare.fromCurrentRequest(requestInfo));
                                // The tip string is parsed as a long. A non-numeric value throws,
                                // and the rest of this method, including applyStatus, is skipped.
                                FcbMainActivityV2.this.viewModel.getTip().set(Long.parseLong(requestInfo.getTip()));
                                // No card is selected when cardId is 0 or the payment is cash.
                                // Otherwise the card is looked up in the session by id.
                                FcbMainActivityV2.this.viewModel.getSelectedCard()
                                        .set(requestInfo.getCardId() == 0 || requestInfo.getTransactionType().equals("CASH") ? null : SessionManager.getInstance().getById(requestInfo.getCardId()));
                                // The step read here is the one before applyStatus below updates
                                // it.
                                if (FcbMainActivityV2.this.showChatOnResume && FcbMainActivityV2.this.viewModel.getBookingStep().get() >= 4) {
                                    FcbMainActivityV2.this.sheetActions.openChat();
                                }

                            }
                            // The chat request is consumed whether or not the chat was opened.
                            FcbMainActivityV2.this.showChatOnResume = false;
                            applyStatus();
                        }
                    } catch (Exception e) {
                    }
                }


            });
            builder.build().execute();
        } catch (Exception e) {
        }
    }

    private void collapseBottomSheet() {
        BottomSheetBehavior bottomSheetBehavior = this.bottomSheet;
        // Only changes state when the sheet is not already collapsed.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void openDriverChannel() {
        DriverInfoData driverInfoData = this.viewModel.getDriverInfo().get();
        CurrentRequestCarData currentRequestCarData = this.viewModel.getCurrentRequest().get();
        // The chat channel is connected only when the driver has both an id and a mobile number.
        if (driverInfoData != null && currentRequestCarData != null && !TextUtils.isEmpty(driverInfoData.getDriverId()) && !TextUtils.isEmpty(driverInfoData.getMobile())) {
            driverInfoData.getDriverId();
            currentRequestCarData.getRequestKey();

            DriverChannel.getInstance().connect(this, driverInfoData.getDriverId(), currentRequestCarData.getRequestKey());

        }
    }

    final void loadConfig() {
        // Errors are shown only when a config is already loaded or the error code is non-zero.
        // With the default config and code 0, the failure stays silent.
        boolean showErrors = !FcbConfig.getInstance().isDefault();
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.psm.get-config");
        builder.setCallback(new ApiRequestListener() {
            @Override
            public void onError(int code, String message) {
                try {
                    if (showErrors || code != 0) {
                        AlertDialogUtils.showDialogWithFallback(FcbMainActivityV2.this, code, message, true, new ActionClickListener(FcbMainActivityV2.this));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public boolean handleResponse(int code, JsonElement jsonElement) {
                try {
                    // The reply replaces the shared FcbConfig, which other code here reads for
                    // timeScheduleBefore.
                    FcbConfig.updateConfig(jsonElement);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onSuccess() {

            }
        });
        builder.build().execute();

    }

    public BookingGuide getPresenter() {
        return bookingGuide;
    }

    public BookingViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Before step 4 it asks for drivers near the pickup point. From step 4 it asks for the
     * assigned driver's current location. Either way the previous request is cancelled first.
     */
    public void refreshAvailableDrivers() {
        int priorityState = viewModel.getBookingStep().get();
        try {
            if (priorityState < 4) {
                if (pendingCall != null) {
                    pendingCall.cancel();
                    pendingCall = null;
                }
                AddressObj startLocation = viewModel.getPickupAddress().get();
                if (startLocation != null && startLocation.getLatLng() != null) {


                    Fare fare = viewModel.getSelectedFare().get();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("latitude", String.valueOf(startLocation.getLat()));
                    jsonObject.put("longitude", String.valueOf(startLocation.getLng()));
                    // For example, with no fare, fareMethod is null and vehicleType is JUST_GO.
                    // With org.json, putting a null value removes the key, so fareMethod is then
                    // not sent.
                    jsonObject.put("fareMethod", fare != null && !fare.getType().equals("JUST_GO") ? fare.getFareMethod() : null);
                    jsonObject.put("vehicleType", fare != null ? fare.getType() : "JUST_GO");

                    ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
                    builder.setBody(jsonObject);
                    builder.setUrl("fcb.ra.psg.get-available-driver");
                    builder.setCallback(new NearbyDriversCallback(this));
                    pendingCall = builder.build();
                    pendingCall.execute();
                }

            } else {
                if (pendingCall != null) {
                    pendingCall.cancel();
                    pendingCall = null;
                }
                AddressObj startLocation = viewModel.getPickupAddress().get();
                if (startLocation != null && startLocation.getLatLng() != null) {

                    JSONObject jsonObject = new JSONObject();
                    DriverInfoData driverInfo = viewModel.getDriverInfo().get();
                    // With no driver info, requireNonNull throws, the catch below absorbs it and
                    // no request is sent.
                    jsonObject.put("driverId", Objects.requireNonNull(driverInfo).getDriverId());
                    ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
                    builder.setBody(jsonObject);
                    builder.setUrl("fcb.ra.drv.get-current-location");
                    builder.setCallback(new CurrentDriverCallback(this));
                    pendingCall = builder.build();
                    pendingCall.execute();
                }

            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Maps the status to a booking step. Each case returns early when the step already matches, so
     * its side effects run once per transition rather than on every reload. A null status is
     * treated as IDLE.
     */
    public void applyStatus() {
        try {
            String status = this.viewModel.getStatus().get();
            if (status == null) {
                status = "IDLE";
            }
            int state = this.viewModel.getBookingStep().get();
            AddressObj startLocation = this.viewModel.getPickupAddress().get();

            AddressObj endLocation = this.viewModel.getDestinationAddress().get();
            switch (status) {
                case "CAR_REQUESTING":

                    if (state != 3) {
                        collapseBottomSheet();
                        this.viewModel.getBookingStep().set(3);
                        // Starts the booking service keyed by the passenger id from PackageStore.
                        SmbBookingService.startBookingService(this, String.valueOf(PackageStore.getInstance().getPassengerId()));
                        return;
                    }

                    return;
                case "WAITING_FOR_PICKUP":

                    if (state == 4) {
                        return;
                    }
                    collapseBottomSheet();
                    this.viewModel.getBookingStep().set(4);
                    refreshAvailableDrivers();
                    openDriverChannel();
                    // The driver-found sheet is added only when arriving from step 2 or 3, not
                    // when restoring a trip from step 0 or stepping back from 5.
                    if (state == 3 || state == 2) {
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        DriverInfoFragment driverInfoFragment = DriverInfoFragment.create(this.viewModel.getDriverInfo().get());
                        FragmentTransaction supportFragmentManagerBeginTransaction = supportFragmentManager.beginTransaction();
                        supportFragmentManagerBeginTransaction.add(driverInfoFragment, "FcbDriverFound");
                        supportFragmentManagerBeginTransaction.commit();
                        return;
                    }
                    return;
                case "ON_TRIP":
                    if (state != 5) {
                        collapseBottomSheet();
                        this.viewModel.getBookingStep().set(5);
                        refreshAvailableDrivers();
                        openDriverChannel();
                        return;
                    }

                    return;
                case "IDLE":
                    CurrentRequestCarData requestInfo = this.viewModel.getCurrentRequest().get();
                    // A request that ended in FAILED shows its error and is cleared. Otherwise
                    // showDriverNotFound runs, and it only acts when the previous step was 3.
                    if (requestInfo != null && requestInfo.getStatus().equals("FAILED")) {
                        showErrorDialog(requestInfo.getErrorCode(), requestInfo.getMsgCode(), NoOpClickListener.INSTANCE);
                        viewModel.getCurrentRequest().set(null);
                        // Re-read because showErrorDialog clears the pickup for error 7035.
                        startLocation = this.viewModel.getPickupAddress().get();

                    } else if (!skipNextSync) {
                        showDriverNotFound(state);
                    }
                    skipNextSync = false;
                    // Leaving step 4 or 5 ends the trip. The chat is closed and the whole booking
                    // draft is reset, and nulling both ends sends the branch below to step 0.
                    if (state > 3) {
                        DriverChannel.getInstance().disconnect(this);
                        if (chatSheet != null) {
                            chatSheet.dismiss();
                            chatSheet = null;
                        }
                        viewModel.getPickupAddress().set(null);
                        viewModel.getTip().set(0L);
                        viewModel.getSelectedCategory().set(null);
                        viewModel.getSelectedFare().set(null);
                        viewModel.getPtiInsurance().set(SessionManager.getInstance().getClient().isFeatureEnabled("insurance_program"));
                        viewModel.getFareCategories().clear();
                        viewModel.getPromotion().set(null);
                        viewModel.getLocationPromotions().clear();
                        viewModel.getCodePromotions().clear();
                        viewModel.getOnePricePromotions().clear();
                        viewModel.getScheduleTime().set(null);
                        startLocation = null;
                        endLocation = null;
                        extraPackageDialog = null;
                    }
                    // With both ends located, the screen returns to step 1 with the route kept and
                    // the booking paused. Otherwise the route is dropped and the step becomes 0.
                    if (startLocation != null && startLocation.getLatLng() != null && endLocation != null && endLocation.getLatLng() != null) {
                        this.viewModel.getBookingStep().set(1);
                        FcbMapFragmentV2 fcbMapFragmentV2 = this.mapFragment;
                        if (fcbMapFragmentV2 != null && fcbMapFragmentV2.getAddressSearch() != null) {
                            this.mapFragment.getAddressSearch().cancelRequest();
                        }
                        this.bookingFragment.onBookingPaused();
                    } else {
                        this.viewModel.getDirections().set(null);
                        this.viewModel.getDestinationAddress().set(null);
                        this.viewModel.getBookingStep().set(0);
                        viewModel.getCancelable().set(false);
                    }
                    // Without a pickup the map re-checks location settings so a new one can be
                    // found.
                    if (startLocation == null) {
                        this.mapFragment.checkLocationSettings();
                        this.searchFragment.releaseSearchResources();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns its argument so it can be used inside an expression.
     */
    public boolean setSkipNextSync(boolean skip) {
        this.skipNextSync = skip;
        return skip;
    }

    /**
     * Only a request that was in progress (stage 3) prompts. A scheduled booking, a missing fare
     * or a fare without a package list gets the retry dialog, whose retry resubmits the booking.
     * Otherwise an action sheet offers scheduling instead.
     */
    private void showDriverNotFound(int stage) {
        if (stage == 3) {
            Fare fare = this.viewModel.getSelectedFare().get();
            if (this.viewModel.getScheduleTime().get() != null || fare == null || fare.getListPackage() == null) {
                DialogDriverNotFound dialogDriverNotFound = DialogDriverNotFound.newInstance(new DialogDriverNotFound.DriverNotFoundCallback() {
                    @Override
                    public void onRetry() {
                        FcbMainActivityV2.this.bookingFragment.submitBooking();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                FragmentTransaction supportFragmentManagerBeginTransaction = getSupportFragmentManager().beginTransaction();
                supportFragmentManagerBeginTransaction.add(dialogDriverNotFound, "DialogDriverNotFound");
                supportFragmentManagerBeginTransaction.commit();
                return;
            }
            ActionSheetFragment actionSheetFragment = new ActionSheetFragment(view ->
                    this.viewModel.getScheduleTime().set(System.currentTimeMillis() + (FcbConfig.getInstance().getTimeScheduleBefore() + 5) * 60 * 1000));
            FragmentTransaction supportFragmentManagerBeginTransaction2 = getSupportFragmentManager().beginTransaction();

            supportFragmentManagerBeginTransaction2.add(actionSheetFragment, "dialogRetryWithSchedule");
            supportFragmentManagerBeginTransaction2.commit();
        }
    }

    public void clearMapOverlay() {
        FcbMapFragmentV2 fcbMapFragmentV2 = this.mapFragment;
        if (fcbMapFragmentV2 != null && fcbMapFragmentV2.getAddressSearch() != null) {
            this.mapFragment.getAddressSearch().cancelRequest();
        }
    }

    /**
     * Forwards results to both panel fragments, since either may have started the activity that
     * returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        FcbBookingFragmentV2 fcbBookingFragment = this.bookingFragment;
        if (fcbBookingFragment != null) {
            fcbBookingFragment.onActivityResult(requestCode, resultCode, intent);
        }
        PlaceSearchFragmentV2 placeSearchFragment = this.searchFragment;
        if (placeSearchFragment != null) {
            placeSearchFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * An expanded sheet closes the search first. At step 1 back resets the route instead of
     * leaving. Any other case uses the default back behavior.
     */
    @Override
    public void onBackPressed() {
        BottomSheetBehavior bottomSheetBehavior = this.bottomSheet;
        if (bottomSheetBehavior == null || bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            BookingViewModel bookingViewModel = this.viewModel;
            if (bookingViewModel == null || bookingViewModel.getBookingStep().get() != 1) {
                super.onBackPressed();
                return;
            } else {
                this.searchFragment.resetRoute();
                return;
            }
        }
        this.searchFragment.closeSearch(true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        viewModel = new BookingViewModel();
        this.sheetActions = new BottomSheetActions();
        this.bookingGuide = new BookingGuide(this);
        viewModel.getSelectedCard().set(SessionManager.getInstance().getActive());
        Intent intent = getIntent();
        // A missing or empty "type" extra yields no preset fare.
        String carType = intent.hasExtra("type") && !TextUtils.isEmpty(intent.getStringExtra("type")) ? intent.getStringExtra("type") : "";
        Fare fare;
        switch (carType) {
            case "VIN_SYTARIO":
                fare = Fare.vinFadilFare();
                break;
            case "FAST_BIKE":
                fare = Fare.bikeFare();
                break;
            case "FAST_LUX":
                fare = Fare.luxFare();
                break;
            default:
                fare = null;
                break;
        }
        viewModel.getSelectedFare().set(fare);
        // The category follows the preset fare, or is null when there is none.
        viewModel.getSelectedCategory().set((fare != null ? fare.getCategory() : null));
        // The config request starts before the layout is inflated. Its reply arrives
        // asynchronously.
        loadConfig();
        viewModel.getInitialized().set(true);
        binding = DataBindingUtil.setContentView(this, R.layout.fcb2_activity_main);
        binding.setActivity(this);
        binding.setViewModel(viewModel);
        binding.setActions(sheetActions);
        // The sheet is hideable with a peek height of 0, so collapsing it hides it fully.
        bottomSheet = BottomSheetBehavior.from(binding.infoLayout);
        searchFragment = (PlaceSearchFragmentV2) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        if (this.searchFragment != null) {
            this.searchFragment.setBottomSheetBehavior(this.bottomSheet);
        }

        bottomSheet.setHideable(true);
        bottomSheet.setPeekHeight(0);

        mapFragment = (FcbMapFragmentV2) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        if (this.mapFragment != null) {
            this.mapFragment.setStateListener(new MainStateListener(this));
        }

        bookingFragment = (FcbBookingFragmentV2) getSupportFragmentManager().findFragmentById(R.id.booking_panel_fragment);
        try {
            // IssueLoader runs at startup with PopupListener handling its result. Failures are
            // swallowed.
            IssueLoader apiCallback = new IssueLoader(new PopupListener(this));
            apiCallback.execute();
        } catch (Exception e) {
        }

        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        // Every booking-step change is reported through ScreenTrackingCallback.
        viewModel.getBookingStep().addOnPropertyChangedCallback(new ScreenTrackingCallback(this, analytics));
        binding.setLifecycleOwner(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Only records the chat request. The status reload in the following onResume acts on
            // it.
            this.showChatOnResume = intent.getBooleanExtra("SHOW_CHAT", false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the poll, the status retry and all four receivers so nothing updates the screen
        // while it is paused.
        stopPolling();
        if (this.pollHandler != null) {
            this.pollHandler.removeCallbacksAndMessages(null);
            this.pollHandler = null;
        }


        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this);
        localBroadcast.unregisterReceiver(this.requestReceiver);
        localBroadcast.unregisterReceiver(this.statusReceiver);
        localBroadcast.unregisterReceiver(this.messageReceiver);
        localBroadcast.unregisterReceiver(this.categoryReceiver);
        // BaseFragment.initialized mirrors the resume state: false here, true in onResume.
        BaseFragment.initialized = false;
        Utils.hideKeyboard(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshBookingStatus();
        // Same as startPolling, but guarded so a running loop is not restarted.
        if (refreshHandler == null) {
            stopPolling();
            refreshHandler = new Handler();
            pollRunnable.run();
        }


        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this);
        IntentFilter requestRequestIntentFilter = new IntentFilter();
        // requestReceiver is registered twice, once for the two fcb topics and once for the
        // schedule topic, and is unregistered once in onPause.
        requestRequestIntentFilter.addAction(SytaRioService.buildWssTopic("fcb", "jwf"));
        requestRequestIntentFilter.addAction(SytaRioService.buildWssTopic("fcb", "smb"));
        localBroadcast.registerReceiver(this.requestReceiver, requestRequestIntentFilter);
        IntentFilter schedule = new IntentFilter(SytaRioService.buildWssTopic("CFCB", "SCHE"));
        localBroadcast.registerReceiver(this.requestReceiver, schedule);
        localBroadcast.registerReceiver(this.statusReceiver, new IntentFilter("mobi.sytario.sytario.services.BookingServices.STOP"));
        localBroadcast.registerReceiver(this.categoryReceiver, new IntentFilter("vn.galvevik.common.firebase.MyFirebaseMessagingService"));
        localBroadcast.registerReceiver(this.messageReceiver, new IntentFilter("vn.galvevik.mobi.sytario.sytario.HAVE_NEW_MESSAGE"));
        BaseFragment.initialized = true;
        viewModel.getHasNewMessage().set(FastMamaApplication.getInstance().getSettings().hasNewMessage());
        // A stored pending route id opens its ride detail on every resume while it is set.
        String str = FastMamaApplication.getInstance().getSettings().getPendingRouteId();
        if (!TextUtils.isEmpty(str)) {
            RideHistoryDetailActivity.start(FcbMainActivityV2.this, str);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void showErrorDialog(Integer errorCode, String msgCode, View.OnClickListener onClickListener) {
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            String str;
            // Known codes get their own message, and any other code uses msgCode as the text. 5016
            // inserts timeScheduleBefore into its message, and 7035 also clears the pickup.
            if (errorCode != null) {
                switch (errorCode) {
                    case 5016:
                        str = String.format(getString(R.string.msg_time_is_colliding), String.valueOf(FcbConfig.getInstance().getTimeScheduleBefore()));
                        break;
                    case 7032:
                        str = getString(R.string.msg_new_update_available);
                        break;
                    case 7035:
                        str = getString(R.string.fcb_invalid_start_location_error);
                        viewModel.getPickupAddress().set(null);
                        break;
                    default:
                        str = msgCode;
                        break;
                }
            } else {
                str = msgCode;
            }
            Dialog dialog = Dialog.withMessage(str);
            dialog.setPositiveButton(getString(R.string.action_ok), (View.OnClickListener) view -> {
                FcbMainActivityV2.this.currentDialog.dismiss();
                if (errorCode != null) {
                    try {
                        // For codes 1061 and 1062, OK closes every activity in the task and opens
                        // HomeActivity.
                        if (errorCode == 1061 || errorCode == 1062) {
                            FcbMainActivityV2.this.finishAffinity();
                            startActivity(
                                    new Intent(FcbMainActivityV2.this, HomeActivity.class));
                        }
                    } catch (Exception e) {
                    }
                }
                // The caller's listener runs after the dialog is dismissed, for every code.
                onClickListener.onClick(view);
            });
            currentDialog = dialog;
            dialog.showDialog(getSupportFragmentManager());
        } catch (Exception e) {
        }
    }


    /**
     * Does nothing when the loop is not running. The pending location request is cancelled but its
     * reference is kept.
     */
    private void stopPolling() {
        if (this.refreshHandler != null) {
            refreshHandler.removeCallbacks(this.pollRunnable);
            this.refreshHandler.removeCallbacksAndMessages(null);
            this.refreshHandler = null;
            if (this.pendingCall != null) {
                this.pendingCall.cancel();


            }
        }
    }

    /**
     * Shows one notice per request key, and only for the request currently held. The cancel
     * reason, when given, is appended to the message. Dismissing the notice is handled by
     * DismissListener.
     */
    static void handleDriverCancel(FcbMainActivityV2 fcbMainActivity, String requestKey, String reason) {
        try {
            if (TextUtils.isEmpty(fcbMainActivity.lastCancelKey) || !fcbMainActivity.lastCancelKey.equals(requestKey)) {
                fcbMainActivity.lastCancelKey = requestKey;
                CurrentRequestCarData currentRequestCarData = fcbMainActivity.viewModel.getCurrentRequest().get();
                if (currentRequestCarData != null && currentRequestCarData.getRequestKey().equals(requestKey)) {
                    String message = fcbMainActivity.getString(R.string.noti_call_cancel);
                    if (!TextUtils.isEmpty(reason)) {
                        message += Utils.getCancelReason(FastMamaApplication.getInstance().getApplicationContext(), reason);
                    }
                    // Fragments are resumed before the dialog is shown through the same fragment
                    // manager.
                    BindingUtils.resumeFragments(fcbMainActivity.getSupportFragmentManager());
                    Dialog dialog = Dialog.withMessage(message);
                    dialog.showDialog(fcbMainActivity.getSupportFragmentManager());
                    dialog.setOnDismissListener(new DismissListener(fcbMainActivity));
                }
            }
        } catch (Exception e) {
        }
    }

    public class BottomSheetActions {
        final FcbMainActivityV2 activity = FcbMainActivityV2.this;

        public BottomSheetActions() {
        }

        public void goBack() {
            FcbMainActivityV2.this.onBackPressed();

        }

        /**
         * The package dialog is created once with a reload-on-dismiss listener, then reused. It is
         * shown only when not already added.
         */
        public void openExtraPurchase() {

            if (FcbMainActivityV2.this.extraPackageDialog == null) {
                FcbMainActivityV2.this.extraPackageDialog = new PackageSelectFragment();
                FcbMainActivityV2.this.extraPackageDialog.setDismissListener(new ExtraPackageReloadListener(this));
            }
            if (!FcbMainActivityV2.this.extraPackageDialog.isAdded()) {
                FcbMainActivityV2.this.extraPackageDialog.show(FcbMainActivityV2.this.getSupportFragmentManager(), "BuyExtraDialogFragment");
            }
        }

        public void callDriver() {
            try {
                DriverInfoData driverInfoData = FcbMainActivityV2.this.viewModel.getDriverInfo().get();
                if (driverInfoData == null) {
                    return;
                }
                // A callback call through CallDriverDialog needs both the passenger's and the
                // driver's flag equal to 1 and a voice id. Otherwise the phone dialer opens with
                // the driver's number.
                boolean isCalllbackEnable = UserProfile.getCurrent().getMilatroEnabled() == 1 && driverInfoData.getMilatroEnabled() == 1 && !TextUtils.isEmpty(driverInfoData.getVoiceId());
                if (isCalllbackEnable) {
                    CallDriverDialog.newInstance(driverInfoData.getMobile(), driverInfoData.getVoiceId(), driverInfoData.getAvatarUrl(), driverInfoData.getFullName()).showDialog(FcbMainActivityV2.this.getSupportFragmentManager());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + driverInfoData.getMobile()));
                    FcbMainActivityV2.this.startActivity(intent);
                }
            } catch (Exception ignore) {
            }
        }

        /**
         * The cancel sheet needs both a request and a driver. It is reused across opens and gets
         * fresh request details before each show.
         */
        public void openCancelDialog() {
            try {
                CurrentRequestCarData requestInfo = FcbMainActivityV2.this.viewModel.getCurrentRequest().get();
                DriverInfoData driverInfoData = FcbMainActivityV2.this.viewModel.getDriverInfo().get();
                if (requestInfo != null && driverInfoData != null) {

                    if (FcbMainActivityV2.this.cancelDialog == null) {
                        FcbMainActivityV2.this.cancelDialog = new CancelReasonSheet();
                    }
                    if (!FcbMainActivityV2.this.cancelDialog.isAdded()) {
                        CancelReasonSheet cancelReasonSheet = FcbMainActivityV2.this.cancelDialog;
                        String packageId = String.valueOf(PackageStore.getInstance().getPassengerId());
                        String driverId = driverInfoData.getDriverId();
                        String requestKey = requestInfo.getRequestKey();
                        String sourceId = requestInfo.getSourceId();
                        cancelReasonSheet.setRequestInfo(packageId, driverId, requestKey, sourceId, new CancelResultListener(FcbMainActivityV2.this));
                        CancelReasonSheet cancelReasonSheet2 = FcbMainActivityV2.this.cancelDialog;
                        FragmentManager fragmentManager = FcbMainActivityV2.this.getSupportFragmentManager();
                        Objects.requireNonNull(cancelReasonSheet2);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(cancelReasonSheet2, "CancelDialog");
                        transaction.commit();
                    }
                }
            } catch (Exception ignore) {
            }
        }

        public void refreshBooking() {
            if (FcbMainActivityV2.this.bookingFragment != null) {
                FcbMainActivityV2.this.bookingFragment.cancelBooking();
            }
        }

        public void openChat() {
            try {
                // Clears the unread flag both in the view model and in stored settings before
                // showing the chat.
                FcbMainActivityV2.this.viewModel.getHasNewMessage().set(false);
                FastMamaApplication.getInstance().getSettings().setHasNewMessage(false);
                CurrentRequestCarData requestInfo = FcbMainActivityV2.this.viewModel.getCurrentRequest().get();
                DriverInfoData driverInfoData = FcbMainActivityV2.this.viewModel.getDriverInfo().get();
                if (requestInfo != null && driverInfoData != null) {
                    if (FcbMainActivityV2.this.chatSheet == null) {
                        // The chat sheet is created once for the driver known at that time. It is
                        // released when applyStatus resets an ended trip.
                        FcbMainActivityV2.this.chatSheet = ChatBottomSheet.newInstance(driverInfoData);
                    }
                    if (!FcbMainActivityV2.this.chatSheet.isAdded()) {
                        ChatBottomSheet chatBottomSheet = FcbMainActivityV2.this.chatSheet;
                        FcbMainActivityV2 fcb = FcbMainActivityV2.this;
                        chatBottomSheet.show(fcb, fcb.getSupportFragmentManager());
                    }
                }
            } catch (Exception ignore) {
            }
        }

        public void dismissNotice() {
            FcbMainActivityV2.this.viewModel.getMessage().set(null);
        }

        public void openContract() {
            try {
                CurrentRequestCarData requestInfo = FcbMainActivityV2.this.viewModel.getCurrentRequest().get();
                if (requestInfo != null) {
                    // Builds the contract page address from the auth token without its Bearer
                    // prefix, the country code, a language string and the URL-encoded request key.
                    WebActivity.start(FcbMainActivityV2.this,
                            ApiConfig.BASE_URL + "/econtract/" + SessionManager.getInstance().getAuthToken().replace("Bearer ", "") + "?country="
                                    + SessionManager.getInstance().getClient().getCountryCode() + "&lang=" + FcbMainActivityV2.this.getString(2131952245) + "&rqk="
                                    + URLEncoder.encode(requestInfo.getRequestKey(), "UTF-8"),
                            getString(2097741825));
                }
            } catch (Exception ignore) {
            }
        }

        public void pickEndLocation() {

            // Opening either search field relies on searchFragment, which onCreate reads from the
            // layout.
            searchFragment.openSearchField(SearchResultsAdapter.LocationType.END_LOCATION);
        }

        public void pickStartLocation() {

            searchFragment.openSearchField(SearchResultsAdapter.LocationType.START_LOCATION);
        }

        public void callSupport() {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + SessionManager.getInstance().getClient().getHotline()));
                FcbMainActivityV2.this.startActivity(intent);

            } catch (Exception ignore) {
            }
        }

        public void onPromoClick(View view) {
            // Submits only when the clicked view is tagged PROMO. The notice is cleared in every
            // case.
            if (view.getTag() != null && "PROMO".equals(view.getTag())) {
                bookingFragment.onSubmitClick(view);
            }
            viewModel.getMessage().set(null);
        }
    }


}
