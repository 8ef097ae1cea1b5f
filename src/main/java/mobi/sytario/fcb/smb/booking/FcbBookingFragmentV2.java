/*
 * Runs the fare-selection and booking screen of a ride request on a BookingViewModel shared with
 * the hosting FcbMainActivityV2. onCreateView binds the layout to that model, to a pager with one
 * FareFragment page per fare category, and to a BookingActions handler that opens the sheets and
 * dialogs. Observable callbacks registered there, and removed in onDestroyView, react to changes
 * in fare, card, promotion, schedule time and insurance; promoListener checks the chosen promotion
 * against the selected fare and card while the booking step is 1. A booking is sent either at once
 * through submitBooking, which sets step 2 and then 3 on success or back to 1 on error, or as a
 * scheduled trip through submitScheduledTrip, which sets step 3 before sending. cancelBooking
 * reuses the requestKey and smbId returned by the immediate booking.
 */
package mobi.sytario.fcb.smb.booking;

import com.google.gson.JsonElement;
import app.analytics.EventReporter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.config.ApiRequest;
import app.binding2.BookingFragmentBinding;
import bookingui.BookingOptionsSheet;
import booking.ui2.FareFragment;
import app.common.Utils;
import androidx.activity.result.contract.ActivityResultContracts;
import app.fare.CarRequestInfo;
import app.fare.Fare;
import app.fare.FareCategory;
import app.fare.PackageStore;
import login.LoginTask;
import app.map.MapUtils;
import app.model.Card;
import app.driver.schedule.DateTimePicker;
import app.session.SessionManager;
import app.session.UserProfile;
import app.settings.AnalyticsTracker;
import app.settings.AppConfigStore;
import booking.BookingViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.database.AppDatabase;
import mobi.sytario.core.sourcetracking.SourceTracker;
import mobi.sytario.core.sourcetracking.SourceTrackingRecord;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.fastsky.ui.WrapContentViewPager;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.fcb.smb.FcbMainActivityV2;
import mobi.sytario.fcb.smb.SmbBookingService;
import mobi.sytario.mama.home.HomeActivity;

import org.json.JSONObject;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.LocPromotion;
import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.customview.ActionSheet;
import vn.galvevik.customview.OptionPickerSheet;
import vn.galvevik.customview.PromotionSheet;
import vn.galvevik.sytario.PaymentActivity;

/**
 * Implements ControllerListener so that onBookingPaused can register this fragment as the listener
 * of the BookingFareController it creates.
 */
public class FcbBookingFragmentV2 extends Fragment implements BookingFareController.ControllerListener {
    public static final int ZERO = 0;

    /**
     * Inflated in onCreateView; its container view is handed to the activity presenter as the
     * bottom container.
     */
    private BookingFragmentBinding binding;
    private ServicePagerAdapter pagerAdapter;
    /**
     * Comes from the hosting activity, so fare, card, promotion and step state outlive this view;
     * the static helpers below read it through the fragment argument.
     */
    BookingViewModel viewModel;
    /**
     * Bound as the layout's state handler and also called from promoListener and onBookingResumed,
     * so it must exist before either runs.
     */
    private BookingActions actions;
    /**
     * Each picker and sheet below is created on first use and then reused, so its listener is
     * wired only once.
     */
    private DateTimePicker datePicker;
    private ActionSheet carTypePicker;
    private BookingOptionsSheet paymentPicker;
    private OptionPickerSheet tipPicker;
    /**
     * Built by showPromotionPicker and reset to null when a promotion is rejected or the booking
     * pauses, so the next showPromotionDialog builds a fresh sheet.
     */
    private PromotionSheet promoDialog;
    /**
     * Created only in onBookingPaused; showPromotionDialog, the 7035 error path and the car type
     * sheet call it directly, so they rely on a pause having happened first.
     */
    BookingFareController locationTracker;
    private Dialog errorDialog;
    /**
     * Holds the last cashback request so that requestPromotionCashback can cancel it before
     * sending a newer one.
     */
    private ApiRequest cashbackRequest;
    /**
     * Non-null while a create request is in flight; cancelBooking does nothing until the callbacks
     * of submitBooking set it back to null.
     */
    ApiRequest pendingBookingRequest;

    /**
     * One-shot flag: onBookingResumed sets it, onBookingPaused clears it, and the end of
     * promoListener consumes it to open the promotion dialog once.
     */
    private boolean scheduleRequested = false;
    Dialog scheduleDialog;
    /**
     * Cleared at the start of submitBooking and filled from the create response; cancelBooking
     * sends it to identify the request.
     */
    String requestKey;
    /**
     * Filled from the create response; while it stays null cancelBooking sends nothing.
     */
    private String smbId;
    /**
     * These three callbacks are kept in fields so that onDestroyView removes the same instances
     * that onCreateView added.
     */
    private Observable.OnPropertyChangedCallback bookingRefreshCallback;
    private Observable.OnPropertyChangedCallback fareRefreshCallback;
    private Observable.OnPropertyChangedCallback promoRequestCallback;

    /**
     * Registered on insurance and schedule time. Rebuilding the pager also re-selects the fare, so
     * the pages refresh for the new trip options; any exception, for instance before setupPager
     * has given the adapter a pager, is dropped.
     */
    private final Observable.OnPropertyChangedCallback tripFieldsListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int id) {
            try {
                pagerAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    };

    private final Observable.OnPropertyChangedCallback promoListener = new Observable.OnPropertyChangedCallback() {
        // Turns each transaction type into its display name and skips types whose name is empty.
        // For names "Card" and "Wallet" the builder holds "Card, Wallet, " and the last two
        // characters are cut off. If no name is found, the substring call throws and the empty
        // string is returned.
        private String joinTransactionTypes(List<String> transactionTypes) {
            StringBuilder sb = new StringBuilder();
            try {
                for (int i = 0; i < transactionTypes.size(); i++) {
                    if (!TextUtils.isEmpty(Utils.getPaymentMethodName(getContext(), transactionTypes.get(i)))) {
                        sb.append(Utils.getPaymentMethodName(getContext(), transactionTypes.get(i))).append(", ");
                    }
                }
                sb = new StringBuilder(sb.substring(0, sb.length() - 2));
            } catch (Exception ignored) {
            }
            return sb.toString();
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Promotion checks only apply while the user is choosing a fare, which is step 1.
            if (viewModel.getBookingStep().get() != 1) {
                return;
            }

            Fare selectedFare = viewModel.getSelectedFare().get();
            Card card = viewModel.getSelectedCard().get();

            if (selectedFare == null) {
                return;
            }

            PromotionObj promo = viewModel.getPromotion().get();
            Long request = viewModel.getScheduleTime().get();
            // The current promotion is checked in order: booking type, then fare method and
            // vehicle, then transaction type. The first failing check shows a message, drops the
            // cached sheet and clears the promotion, and clearing the promotion also fires
            // promoRequestCallback.
            if (promo != null) {
                String bookingType = request != null ? "BOOKING_SCHEDULE" : "BOOKING_NOW";
                if (!promo.checkBookingType(bookingType)) {
                    viewModel.getMessage().set(new CarRequestInfo(getString(2131952333), "NONE", true));
                    promoDialog = null;
                    viewModel.getPromotion().set(null);
                } else if ((promo.getOnePrice() > 0 && selectedFare.getFareMethod().equals("METER")) || !promo.getLstFareMethod().contains(selectedFare.getFareMethod()) || !promo.getLstVehicleType().contains(selectedFare.getType())) {
                    viewModel.getMessage().set(new CarRequestInfo(getString(2131952444), "NONE", true));
                    promoDialog = null;
                    viewModel.getPromotion().set(null);
                } else if (!promo.checkTransactionType(card != null ? card.getLinkType() : "CASH")) {
                    String transactionTypes = joinTransactionTypes(promo.getListTransactionType());
                    String template = getString(2131952253);
                    // The warning template gets the joined payment names as its first argument and
                    // the promotion code as its second.
                    String textWarning = String.format(template, transactionTypes, promo.getCode());
                    viewModel.getMessage().set(new CarRequestInfo(textWarning, "NONE", true));
                    promoDialog = null;
                    viewModel.getPromotion().set(null);
                }
            }

            // Suggest location promotions that fit the selected fare
            ArrayList<LocPromotion> pickupPromotions = viewModel.getLocationPromotions();
            DirectionsObj directions = viewModel.getDirections().get();
            // Only AUTO fares take location promotions. The directions distance is divided by 1000
            // before it is compared, so 7500 becomes 7.5, which is skipped when maxDistance is 5.
            if (!pickupPromotions.isEmpty() && directions != null) {
                for (LocPromotion locPromotion : pickupPromotions) {
                    if (selectedFare.getFareMethod().equals("AUTO") && locPromotion.getPromotionCode().getLstVehicleType().contains(selectedFare.getType())) {
                        if (directions.getDistance() / 1000f > locPromotion.getPromotionCode().getMaxDistance()) continue;
                        String bookingType = request != null ? "BOOKING_SCHEDULE" : "BOOKING_NOW";
                        if (!locPromotion.getPromotionCode().checkBookingType(bookingType)) continue;

                        // Each matching location promotion overwrites the message, and also the
                        // promotion unless the payment type fails, so the last match in the list
                        // wins. Setting the promotion does not re-enter this listener, which
                        // watches only the selected fare.
                        if (!locPromotion.getPromotionCode().checkTransactionType(card != null ? card.getLinkType() : "CASH")) {
                            String transactionTypes = joinTransactionTypes(locPromotion.getPromotionCode().getListTransactionType());
                            String template = getString(2131952253);
                            String textWarning = String.format(template, transactionTypes, locPromotion.getPromotionCode().getCode());
                            viewModel.getMessage().set(new CarRequestInfo(textWarning, "NONE", true));
                        } else {
                            viewModel.getMessage().set(new CarRequestInfo(getString(2097741827), "PROMO", false));
                            viewModel.getPromotion().set(locPromotion.getPromotionCode());
                        }
                    }
                }
            }

            // After a resume, when location promotions exist but none was applied, the picker is
            // opened once and the flag is cleared so later fare changes do not reopen it.
            if (!viewModel.getLocationPromotions().isEmpty() && viewModel.getPromotion().get() == null && scheduleRequested) {
                scheduleRequested = false;
                viewModel.getMessage().set(new CarRequestInfo(getString(2131952523), "NONE", false));
                actions.showPromotionDialog();
            }
        }
    };

    public FcbBookingFragmentV2() {
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity, which is why
     * callers check the result before use.
     */
    FcbMainActivityV2 getMainActivity() {
        if (getActivity() instanceof FcbMainActivityV2) {
            return (FcbMainActivityV2) getActivity();
        }
        return null;
    }

    /**
     * For request code 1113, takes the card from the "card" extra or falls back to the session's
     * active card. promoListener is then run by hand because a new card can invalidate the current
     * promotion.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1113) {
            try {
                Card card = data.hasExtra("card") ? (Card) data.getSerializableExtra("card") : SessionManager.getInstance().getActive();
                viewModel.getSelectedCard().set(card);
                promoListener.onPropertyChanged(null, 0);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Result handling matches onActivityResult: a card from the extra or the active card,
        // followed by a fresh promotion check.
        this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                Card card = data.hasExtra("card") ? (Card) data.getSerializableExtra("card") : SessionManager.getInstance().getActive();
                viewModel.getSelectedCard().set(card);
                promoListener.onPropertyChanged(null, 0);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the bindings and callback registrations below, which all use viewModel.
        viewModel = getMainActivity() != null ? getMainActivity().getViewModel() : null;

        actions = new BookingActions();
        binding = DataBindingUtil.inflate(inflater, 2097610753, container, false);

        // Uses the child fragment manager so the fare pages belong to this fragment and are
        // removed with it.
        pagerAdapter = new ServicePagerAdapter(getChildFragmentManager());
        binding.setBookingHandler(pagerAdapter);
        binding.setRequestModel(viewModel);
        binding.setStateHandler(actions);
        binding.setDataHandler(UserProfile.getCurrent());
        binding.setListHandler(SessionManager.getInstance().getClient());

        // The selected fare carries two callbacks, bookingRefreshCallback and promoListener, so
        // one fare change both refreshes the booking and re-checks the promotion.
        viewModel.getPtiInsurance().addOnPropertyChangedCallback(tripFieldsListener);
        viewModel.getScheduleTime().addOnPropertyChangedCallback(tripFieldsListener);
        bookingRefreshCallback = new BookingRefreshCallback(this);
        fareRefreshCallback = new FareRefreshCallback(this);
        promoRequestCallback = new PromoRequestCallback(this);
        viewModel.getSelectedFare().addOnPropertyChangedCallback(bookingRefreshCallback);
        viewModel.getSelectedCard().addOnPropertyChangedCallback(fareRefreshCallback);
        viewModel.getPromotion().addOnPropertyChangedCallback(promoRequestCallback);
        viewModel.getSelectedFare().addOnPropertyChangedCallback(promoListener);

        // The activity presenter gets the bottom container so it can lay out the booking panel.
        if (getMainActivity() != null) {
            getMainActivity().getPresenter().setBottomContainer(binding.container);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registrations in onCreateView; the null check covers a view created without
        // a host activity model.
        if (viewModel != null) {
            viewModel.getPtiInsurance().removeOnPropertyChangedCallback(tripFieldsListener);
            viewModel.getScheduleTime().removeOnPropertyChangedCallback(tripFieldsListener);
            viewModel.getSelectedFare().removeOnPropertyChangedCallback(bookingRefreshCallback);
            viewModel.getSelectedCard().removeOnPropertyChangedCallback(fareRefreshCallback);
            viewModel.getPromotion().removeOnPropertyChangedCallback(promoRequestCallback);
            viewModel.getSelectedFare().removeOnPropertyChangedCallback(promoListener);
        }
    }

    /**
     * Sends a cancel only when no create request is in flight and a previous create response has
     * supplied smbId; the reason is sent as an empty string.
     */
    public void cancelBooking() {
        if (pendingBookingRequest == null && smbId != null) {
            try {
                JSONObject params = new JSONObject();
                params.put("reason", "");
                params.put("passengerId", PackageStore.getInstance().getPassengerId());
                params.put("requestKey", requestKey);
                params.put("smbId", smbId);

                ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
                builder.setUrl("cfcb.smb.passenger-cancel");
                builder.setBody(params);
                builder.setCallback(new app.config.ApiRequestListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Shows the server message, or a local fallback string when the message is
                        // null.
                        Toast.makeText(getContext(), message == null ? getString(2131952125) : message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        // On success, the activity is told to skip its next sync.
                        if (getMainActivity() != null) {
                            getMainActivity().setSkipNextSync(true);
                        }
                    }

                    @Override
                    public boolean handleResponse(int code, JsonElement response) {
                        return true;
                    }
                });
                builder.build().execute();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs only at step 1 and only with a fare and both pickup and destination coordinates;
     * otherwise it returns without touching the previous request.
     */
    static void requestPromotionCashback(FcbBookingFragmentV2 fragment) {
        if (fragment.viewModel.getBookingStep().get() != 1) return;
        try {
            Fare fare = fragment.viewModel.getSelectedFare().get();
            AddressObj root = fragment.viewModel.getPickupAddress().get();
            AddressObj destination = fragment.viewModel.getDestinationAddress().get();
            if (fare == null || root == null || root.getLatLng() == null || destination == null || destination.getLatLng() == null) {
                return;
            }

            // Any earlier cashback request is cancelled so that only the latest fare, card and
            // route produce a response.
            if (fragment.cashbackRequest != null) {
                fragment.cashbackRequest.cancel();
            }

            JSONObject params = new JSONObject();
            params.put("fareToken", fare.getFareToken());
            params.put("startLatitude", root.getLat());
            params.put("startLongitude", root.getLng());
            params.put("endLatitude", destination.getLat());
            params.put("endLongitude", destination.getLng());
            params.put("passengerId", PackageStore.getInstance().getPassengerId());
            Card selectedCard = fragment.viewModel.getSelectedCard().get();
            // The transaction type and booking type follow the same rules as the promotion checks:
            // CASH without a card, and BOOKING_SCHEDULE once a schedule time is set.
            params.put("transactionType", selectedCard != null ? selectedCard.getLinkType() : "CASH");
            params.put("bookingType", fragment.viewModel.getScheduleTime().get() == null ? "BOOKING_NOW" : "BOOKING_SCHEDULE");

            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("cfcb.fare.api-get-promotion-cashback");
            builder.setBody(params);
            builder.setCallback(new DescriptionResponseCallback(fragment));
            ApiRequest request = builder.build();
            // Stored before execute so the next call can cancel it even while it is still running.
            fragment.cashbackRequest = request;
            request.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only one error dialog is kept. The previous one is dismissed before it is replaced. callback
     * must not be null, since the button always calls it after dismiss().
     */
    static void showErrorDialog(FcbBookingFragmentV2 fragment, String title, View.OnClickListener callback) {
        try {
            if (fragment.errorDialog != null) {
                fragment.errorDialog.dismiss();
            }

            fragment.errorDialog = Dialog.withMessage(title);
            // The button handler reads the field when it is clicked; showErrorDialog has just
            // stored the new dialog there, so dismiss closes the dialog that owns the button.
            fragment.errorDialog.setPositiveButton(fragment.getString(2131952006), view -> {
                fragment.errorDialog.dismiss();
                callback.onClick(view);
            });
            fragment.errorDialog.showDialog(fragment.getParentFragmentManager());
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears both addresses, lets the activity re-apply its status for the empty route, and then
     * shows a message dialog.
     */
    public void resetDestination() {
        viewModel.getDestinationAddress().set(null);
        viewModel.getPickupAddress().set(null);

        if (getMainActivity() != null) {
            getMainActivity().applyStatus();
        }
        Dialog.withMessage(getString(2131952406)).showDialog(getParentFragmentManager());
    }

    public void onBookingResumed() {
        // Arms the one-shot promotion prompt, then runs promoListener at once so the current fare
        // and promotion are checked on return.
        scheduleRequested = true;
        promoListener.onPropertyChanged(null, 0);
        // The booking guide is shown only when there is more than one fare category to choose
        // from.
        if (getMainActivity() != null && viewModel.getFareCategories().size() > 1) {
            getMainActivity().getPresenter().show();
        }

        // True only when the activity intent has a non-empty "extra" string equal to "SCHEDULE".
        boolean isScheduled = getActivity() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("extra"))
                ? getActivity().getIntent().getStringExtra("extra").equals("SCHEDULE") : false;

        // Opens the date picker only if no pickup time has been chosen yet, so a resume does not
        // ask again.
        if (isScheduled && viewModel.getScheduleTime().get() == null) {
            actions.showDatePicker();
        }
    }

    /**
     * Disarms the promotion prompt and clears the message, creates the fare controller on first
     * use, refreshes the route and drops any open promotion sheet; exceptions are dropped.
     */
    public void onBookingPaused() {
        try {
            scheduleRequested = false;
            viewModel.getMessage().set(null);

            if (locationTracker == null) {
                locationTracker = new BookingFareController(this, viewModel);
                locationTracker.setListener(this);
            }
            locationTracker.refreshRoute();

            if (promoDialog != null) {
                promoDialog.dismiss();
                promoDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing before the first onBookingPaused, since the controller is created there.
     */
    public void stopLocationUpdates() {
        if (locationTracker != null) {
            locationTracker.cancelRequests();
        }
    }

    /**
     * Sends an immediate booking. The method returns silently when directions, either address or
     * the fare is missing. An exception while the params are built leaves the state unchanged,
     * because the step is set to 2 only after execute() returns.
     */
    public void submitBooking() {
        try {
            // Cleared so that a failed attempt does not report the key of an earlier booking in
            // its analytics event.
            requestKey = null;

            DirectionsObj directions = viewModel.getDirections().get();
            AddressObj root = viewModel.getPickupAddress().get();
            AddressObj destination = viewModel.getDestinationAddress().get();
            Fare selectedFare = viewModel.getSelectedFare().get();
            PromotionObj promotion = viewModel.getPromotion().get();

            if (directions == null || root == null || destination == null || selectedFare == null) {
                return;
            }

            Card card = viewModel.getSelectedCard().get();
            JSONObject params = new JSONObject();
            params.put("avatarUrl", UserProfile.getCurrent().getAvatarUrl());
            params.put("cardId", card != null ? card.getCardId() : null);
            // The distance is sent divided by 1000, the same scale used in the promotion distance
            // check.
            params.put("distance", directions.getDistance() / 1000f);
            params.put("endLatitude", destination.getLat());
            params.put("endLongitude", destination.getLng());
            params.put("endLocation", TextUtils.isEmpty(destination.getFullNameLocal()) ? "" : destination.getFullNameLocal());
            params.put("fare", selectedFare.getFareNow());
            params.put("fareId", selectedFare.getFareId());
            params.put("fareMethod", selectedFare.getFareMethod());
            params.put("fareToken", selectedFare.getFareToken());
            params.put("latitude", root.getLat());
            params.put("longitude", root.getLng());
            params.put("mobile", UserProfile.getCurrent().getMobile());
            params.put("name", !TextUtils.isEmpty(UserProfile.getCurrent().getName()) ? UserProfile.getCurrent().getName() : "");
            params.put("note", viewModel.getNote().get());
            params.put("passengerId", PackageStore.getInstance().getPassengerId());
            params.put("startLocation", !TextUtils.isEmpty(root.getFullNameLocal()) ? root.getFullNameLocal() : "");
            if (promotion != null) {
                params.put("promotionCode", promotion.getCode());
            }
            params.put("requestRadius", selectedFare.getRequestRadius());
            params.put("tip", viewModel.getTip().get());
            params.put("transactionType", card != null ? card.getLinkType() : "CASH");
            params.put("transportType", selectedFare.getTransportType());
            params.put("type", selectedFare.getType());
            // A new random uuid is made on each call, so two taps send two different request ids.
            params.put("uuid", UUID.randomUUID().toString());
            params.put("currency", selectedFare.getCurrency());
            // Insurance is sent as 1 or 0.
            params.put("isPtiInsurance", viewModel.getPtiInsurance().get() ? 1 : 0);
            params.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            params.put("voiceId", UserProfile.getCurrent().getVoiceId());
            params.put("milatroEnabled", UserProfile.getCurrent().getMilatroEnabled());
            params.put("requestCarType", "NORMAL");
            params.put("zid", MapUtils.getZid());
            // vatInfo is added only when VAT is enabled.
            if (viewModel.getVatEnabled().get()) {
                com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                params.put("vatInfo", jsonParser.toJson(null));
            }

            // The metaObject field is added only when a source tracking record has been saved.
            SourceTrackingRecord sourceTracking = SourceTracker.getSavedRecord();
            if (sourceTracking != null) {
                params.put("metaObject", sourceTracking.queryToJson());
            }
            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("cfcb.smb.create-request");
            builder.setBody(params);
            builder.setCallback(new app.config.ApiRequestListener() {
                @Override
                public boolean handleResponse(int code, JsonElement response) {
                    // Stores requestKey and smbId from the response, which makes the booking
                    // cancellable. It then saves both addresses and reports the send with result
                    // 1000.
                    requestKey = response.getAsJsonObject().get("requestKey").getAsString();
                    smbId = response.getAsJsonObject().get("smbId").getAsString();

                    AppDatabase.getInstance().saveAddresses(destination, root);
                    try {
                        HashMap<String, Object> eventParams = new HashMap<>();
                        eventParams.put("from", root.getLat() + "," + root.getLng());
                        eventParams.put("to", destination.getLat() + "," + destination.getLng());
                        eventParams.put("requestKey", requestKey);
                        eventParams.put("result", 1000);
                        EventReporter.getInstance().trackEvent("FG_PASSENGER_CAR_BOOKING_SEND_END", eventParams);
                    } catch (Exception ignored) {
                    }
                    return true;
                }

                @Override
                public void onError(int code, String message) {
                    try {
                        // Clearing the pending request and going back to step 1 lets the user
                        // change options and book again.
                        pendingBookingRequest = null;
                        viewModel.getBookingStep().set(1);
                        // Code 0 shows only a toast. Other codes show the error dialog, with codes
                        // 7032 and 7035 replaced by local strings, and 7035 also stops the fare
                        // controller requests.
                        if (code != 0) {
                            if (code == 7032) {
                                message = getString(2131951972);
                            } else if (code == 7035) {
                                locationTracker.cancelRequests();
                                message = getString(2131952138);
                            }

                            showErrorDialog(FcbBookingFragmentV2.this, message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Codes 1061 and 1062 close the whole task and restart at
                                        // HomeActivity once the dialog is dismissed.
                                        if ((code == 1061 || code == 1062) && getActivity() != null) {
                                            getActivity().finishAffinity();
                                            startActivity(new Intent(getActivity(), HomeActivity.class));
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), 2131952139, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        HashMap<String, Object> eventParams = new HashMap<>();
                        eventParams.put("from", root.getLat() + "," + root.getLng());
                        eventParams.put("to", destination.getLat() + "," + destination.getLng());
                        eventParams.put("requestKey", requestKey);
                        // The same analytics event as on success, with the error code in place of
                        // 1000.
                        eventParams.put("result", code);
                        EventReporter.getInstance().trackEvent("FG_PASSENGER_CAR_BOOKING_SEND_END", eventParams);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onSuccess() {
                    // Step 3 marks the request as sent; the booking service is then started with
                    // the passenger id.
                    pendingBookingRequest = null;
                    viewModel.getBookingStep().set(3);

                    SmbBookingService.startBookingService(getContext(), String.valueOf(PackageStore.getInstance().getPassengerId()));

                    Bundle bundle = new Bundle();
                    bundle.putString("type", selectedFare.getTransportType());
                    bundle.putString("sytario_id", String.valueOf(UserProfile.getCurrent().getSytarioId()));
                    bundle.putString("request_key", requestKey);

                    AnalyticsTracker.getInstance().logEventWithParams("user_booking", bundle);
                }
            });

            ApiRequest request = builder.build();
            // Set before execute, so cancelBooking sees a request in flight until a callback
            // clears it.
            pendingBookingRequest = request;
            request.execute();
            viewModel.getBookingStep().set(2);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the same fields as submitBooking plus pickUpDateTime and a SCHEDULE car type, and
     * returns silently when the schedule time or any other input is missing. The response goes to
     * BookingCallback together with the addresses and the fare.
     */
    static void submitScheduledTrip(FcbBookingFragmentV2 fragment) {
        try {
            DirectionsObj directions = fragment.viewModel.getDirections().get();
            AddressObj root = fragment.viewModel.getPickupAddress().get();
            AddressObj destination = fragment.viewModel.getDestinationAddress().get();
            Fare selectedFare = fragment.viewModel.getSelectedFare().get();
            PromotionObj promotion = fragment.viewModel.getPromotion().get();
            Long pickUpDateTime = fragment.viewModel.getScheduleTime().get();

            if (directions == null || root == null || destination == null || selectedFare == null || pickUpDateTime == null) {
                return;
            }

            Card card = fragment.viewModel.getSelectedCard().get();
            JSONObject params = new JSONObject();
            params.put("avatarUrl", UserProfile.getCurrent().getAvatarUrl());
            params.put("cardId", card != null ? card.getCardId() : null);
            params.put("distance", directions.getDistance() / 1000f);
            params.put("endLatitude", destination.getLat());
            params.put("endLongitude", destination.getLng());
            params.put("endLocation", TextUtils.isEmpty(destination.getFullNameLocal()) ? "" : destination.getFullNameLocal());
            params.put("fare", selectedFare.getFareNow());
            params.put("fareId", selectedFare.getFareId());
            params.put("fareMethod", selectedFare.getFareMethod());
            params.put("fareToken", selectedFare.getFareToken());
            params.put("latitude", root.getLat());
            params.put("longitude", root.getLng());
            params.put("mobile", UserProfile.getCurrent().getMobile());
            params.put("name", !TextUtils.isEmpty(UserProfile.getCurrent().getName()) ? UserProfile.getCurrent().getName() : "");
            params.put("note", fragment.viewModel.getNote().get());
            params.put("passengerId", PackageStore.getInstance().getPassengerId());
            params.put("startLocation", !TextUtils.isEmpty(root.getFullNameLocal()) ? root.getFullNameLocal() : "");
            if (promotion != null) {
                params.put("promotionCode", promotion.getCode());
            }
            params.put("requestRadius", selectedFare.getRequestRadius());
            params.put("tip", fragment.viewModel.getTip().get());
            params.put("transactionType", card != null ? card.getLinkType() : "CASH");
            params.put("transportType", selectedFare.getTransportType());
            params.put("type", selectedFare.getType());
            params.put("uuid", UUID.randomUUID().toString());
            params.put("currency", selectedFare.getCurrency());
            params.put("isPtiInsurance", fragment.viewModel.getPtiInsurance().get() ? 1 : 0);
            params.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            params.put("voiceId", UserProfile.getCurrent().getVoiceId());
            params.put("milatroEnabled", UserProfile.getCurrent().getMilatroEnabled());
            params.put("pickUpDateTime", pickUpDateTime);
            params.put("requestCarType", "SCHEDULE");
            params.put("zid", MapUtils.getZid());
            if (fragment.viewModel.getVatEnabled().get()) {
                com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                params.put("vatInfo", jsonParser.toJson(null));
            }

            SourceTrackingRecord sourceTracking = SourceTracker.getSavedRecord();
            if (sourceTracking != null) {
                params.put("metaObject", sourceTracking.queryToJson());
            }
            // Unlike submitBooking, step 3 is set before the request is built and sent.
            fragment.viewModel.getBookingStep().set(3);

            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("cfcb.sche.trips-create-one");
            builder.setBody(params);
            builder.setCallback(new BookingCallback(fragment, destination, root, selectedFare));
            ApiRequest request = builder.build();
            fragment.pendingBookingRequest = request;
            request.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only builds the sheet with the location and code promotions; the caller feeds it booking
     * info and shows it.
     */
    static void showPromotionPicker(FcbBookingFragmentV2 fragment) {
        FragmentActivity ctx = fragment.getActivity();
        fragment.promoDialog = new PromotionSheet(ctx, fragment.viewModel.getLocationPromotions(), fragment.viewModel.getCodePromotions(),
                new PromotionSelectListener(fragment));
    }

    /**
     * The submit click opens the promotion dialog rather than booking directly.
     */
    public void onSubmitClick(View view) {
        actions.showPromotionDialog();
    }

    /**
     * Binds the pager and adapter to each other. Any change to the fare category list rebuilds the
     * pages through notifyDataSetChanged(). Selecting a page selects the first fare in it, which assumes getItem() always
     * returns a FareFragment.
     */
    public static void setupPager(WrapContentViewPager viewPager, ServicePagerAdapter servicePagerAdapter) {
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(servicePagerAdapter);
        // The adapter needs the pager to move pages in notifyDataSetChanged, so this must run
        // before any category change that finds a fare.
        servicePagerAdapter.viewPager = viewPager;

        // Every kind of list change, including range inserts, moves and removals, rebuilds all
        // pages and re-selects a fare.
        servicePagerAdapter.getBookingViewModel().getFareCategories().addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<FareCategory>>() {
            @Override
            public void onChanged(ObservableList<FareCategory> sender) {
                servicePagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<FareCategory> sender, int positionStart, int itemCount) {
                servicePagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<FareCategory> sender, int positionStart, int itemCount) {
                servicePagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(ObservableList<FareCategory> sender, int fromPosition, int toPosition, int itemCount) {
                servicePagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<FareCategory> sender, int positionStart, int itemCount) {
                servicePagerAdapter.notifyDataSetChanged();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the cached page for the position, or creates and caches one.
                FareFragment fareFragment = (FareFragment) servicePagerAdapter.getItem(position);
                fareFragment.selectItemWhenReady(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Gives one FareFragment page per fare category, cached in a SparseArray keyed by page
     * position and created lazily in getItem.
     */
    public class ServicePagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<FareFragment> fragments;
        private ViewPager viewPager;

        ServicePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            SparseArray<FareFragment> sparseArr = new SparseArray<>();
            this.fragments = sparseArr;
        }

        /**
         * Lets the static setupPager reach the outer fragment's model.
         */
        BookingViewModel getBookingViewModel() {
            return viewModel;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Forgets the cached fragment for a destroyed page so that getItem() builds a new one for
            // that position.
            this.fragments.remove(position);
            int ordinal = ZERO;
        }

        @Override
        public int getCount() {
            // Page count follows the category list, so an empty list shows no pages.
            return viewModel.getFareCategories().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return viewModel.getFareCategories().get(position).getCategoryName();
        }

        @Override
        public void notifyDataSetChanged() {
            // After the pages rebuild, the selected fare is looked up in the new lists by category
            // and fare code. For example, category "X" with fare code "C2" found in category index
            // 2 moves the pager to page 2 and stores the C2 object from the new list.
            super.notifyDataSetChanged();
            ArrayList<FareCategory> categories = viewModel.getFareCategories();
            String category = viewModel.getSelectedCategory().get();
            Fare fare = viewModel.getSelectedFare().get();
            Fare selectedFare = null;
            // Restore the previously chosen fare, otherwise fall back to the first one
            if (!categories.isEmpty() && !TextUtils.isEmpty(category) && fare != null) {
                for (int i = 0; i < categories.size(); i++) {
                    FareCategory fareCategory = categories.get(i);
                    if (!fareCategory.getCategory().equals(category)) {
                        continue;
                    }

                    for (Fare item : fareCategory.getFares()) {
                        if (item.getCode().equals(fare.getCode())) {
                            viewPager.setCurrentItem(i, true);
                            selectedFare = item;
                            break;
                        }
                    }
                    if (selectedFare != null) {
                        break;
                    }
                }
            }

            int ordinal = ZERO;
            if (selectedFare != null) {
                selectedFare.getCode();
            }

            // With no match, the first fare of the first category is chosen and page 0 is shown;
            // with no categories, the selection is left as it was.
            if (getCount() > 0) {
                if (selectedFare == null) {
                    selectedFare = viewModel.getFareCategories().get(0).getFares().get(0);
                    viewModel.getSelectedFare().set(selectedFare);
                    viewPager.setCurrentItem(0, true);
                } else {
                    // The same fare is stored again as the instance from the new list.
                    // ObservableField.set notifies its callbacks only when the stored value
                    // differs, so an unchanged instance fires none of them.
                    viewModel.getSelectedFare().set(selectedFare);
                }
            }

            // Refreshes every cached fragment, whatever its position key.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.valueAt(i) != null) {
                    fragments.valueAt(i).refreshList();
                }
            }

            int ordinal2 = ZERO;
            viewModel.getFareCategories().size();
        }

        @Override
        public Fragment getItem(int position) {
            FareFragment fragment = this.fragments.get(position);
            if (fragment == null) {
                int ord = ZERO;
                int distanceLabel = FareFragment.DEFAULT_POSITION;

                Bundle args = new Bundle();
                args.putInt("position", position);

                fragment = new FareFragment();
                fragment.setArguments(args);
                this.fragments.put(position, fragment);
            }
            int ordinal = ZERO;
            return fragment;
        }
    }

    /**
     * Bound to the layout as the state handler; it opens the tip, schedule, car type, payment,
     * promotion and date dialogs of the outer fragment.
     */
    public class BookingActions {
        final FcbBookingFragmentV2 fragment = FcbBookingFragmentV2.this;

        public BookingActions() {
        }

        private boolean isTipPromptDue() {
            // A prompt is due once more than 24 * 60 * 60 * 1000 = 86,400,000 ms have passed since
            // the last saved prompt time.
            return System.currentTimeMillis() > FastMamaApplication.getInstance().getSettings().getLastTipPromptTime() + 24 * 60 * 60 * 1000L;
        }

        /**
         * The reason is a string resource id used as the message. Accepting opens the tip picker
         * and declining books without a tip; the prompt time is saved when the dialog is shown, so
         * there is no new prompt for 24 hours.
         */
        private void showTipDialog(int reason) {
            Dialog dialog = Dialog.withTitleAndMessage(getString(2131952097), getResources().getString(reason));
            dialog.setPositiveButton(getString(2131952510), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    actions.showTipPicker();
                }
            });
            dialog.setNegativeButton(getString(2131952081), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    submitBooking();
                }
            });
            dialog.showDialog(getParentFragmentManager());
            FastMamaApplication.getInstance().getSettings().saveTipPromptTime();
        }

        public void checkTipAndBook() {
            // notifyChange fires the fare callbacks again, so the promotion and booking checks run
            // before the tip decision.
            viewModel.getSelectedFare().notifyChange();
            Fare fare = viewModel.getSelectedFare().get();
            if (fare == null) return;

            AppConfigStore configStore = SessionManager.getInstance().getClient();
            long tip = viewModel.getTip().get();
            // A prompt needs the tip feature on, no tip yet and a prompt that is due. The
            // rush-hour case needs rushHour 1 and peak time; otherwise a fare at or below
            // maxFareShow prompts, for example fareNow 30000 against 50000. Anything else books at
            // once.
            if (configStore.isFeatureEnabled("tip") && FcbConfig.getInstance().getTip().getRushHour() == 1
                    && tip == 0 && isTipPromptDue() && Utils.isPeakTime(System.currentTimeMillis())) {
                showTipDialog(2131952512);
            } else if (configStore.isFeatureEnabled("tip") && tip == 0
                    && isTipPromptDue() && fare.getFareNow() <= FcbConfig.getInstance().getTip().getMaxFareShow()) {
                showTipDialog(2131952511);
            } else {
                submitBooking();
            }
        }

        /**
         * Shown only when a pickup time is set. Any earlier confirmation dialog is dismissed before
         * it is replaced.
         */
        public void showScheduleConfirm() {
            Fare fare = viewModel.getSelectedFare().get();
            if (fare == null) return;

            Long time = viewModel.getScheduleTime().get();
            if (time != null) {
                // Fills the confirm template with the formatted pickup time and the fare's display
                // amount.
                String msg = String.format(getString(2097741884), Utils.formatDateTime(time), fare.getDisplayAmount());
                if (scheduleDialog != null) {
                    scheduleDialog.dismiss();
                }

                scheduleDialog = Dialog.withTitleAndMessage(getString(2131951976), msg);
                // The confirm and dismiss actions are delegated to listener classes that receive
                // these actions.
                scheduleDialog.setPositiveButton(getString(2131952000),
                        new ConfirmBookingClickListener(this));
                scheduleDialog.setNegativeButton(getString(2131952005), new DismissClickListener(this));
                scheduleDialog.showDialog(getParentFragmentManager());
            }
        }

        /**
         * Primary action switches back to booking now: it clears the schedule time, re-fires the
         * fare callbacks and stops the controller's requests. Secondary action opens the date
         * picker.
         */
        public void showCarTypePicker(View view) {
            if (carTypePicker == null) {
                carTypePicker = new ActionSheet(getActivity(), new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onPrimaryAction() {
                        viewModel.getScheduleTime().set(null);
                        viewModel.getSelectedFare().notifyChange();
                        locationTracker.cancelRequests();
                    }

                    @Override
                    public void onSecondaryAction() {
                        showDatePicker();
                    }
                });
            }
            carTypePicker.show();
        }

        public void showLocationPicker() {
            if (paymentPicker == null) {
                // Created once with the shared model, so later opens show the current model state.
                paymentPicker = new BookingOptionsSheet(getActivity(), viewModel);
            }
            paymentPicker.show();
        }

        public void openPayment() {
            // Passes the current card, which may be null, to the payment screen.
            PaymentActivity.startWithCard(getActivity(), viewModel.getSelectedCard().get());
        }

        public void showPromotionDialog() {
            // Clears the message first; the sheet opens only when the controller is ready and a
            // fare is selected.
            viewModel.getMessage().set(null);
            PromotionObj promo = viewModel.getPromotion().get();
            Fare selectedFare = viewModel.getSelectedFare().get();
            Card card = viewModel.getSelectedCard().get();
            if (locationTracker.isReady() && selectedFare != null) {
                if (promoDialog == null) {
                    showPromotionPicker(FcbBookingFragmentV2.this);
                }

                // Card, fare, route and booking type are refreshed on every open, so a reused
                // sheet filters promotions for the current trip.
                promoDialog.setBookingInfo(card == null ? "CASH" : card.getLinkType(), selectedFare.getType(), selectedFare.getFareMethod(),
                        viewModel.getScheduleTime().get() == null ? "BOOKING_NOW" : "BOOKING_SCHEDULE", viewModel.getPickupAddress().get(),
                        viewModel.getDestinationAddress().get(), viewModel.getDirections().get(), selectedFare.getFareNow(), selectedFare.getFareSchedule(), selectedFare.getFareId());
                // Preselects the current promotion and its code when one is set.
                promoDialog.showPromotion(promo, promo != null ? promo.getCode() : null);
                promoDialog.show();
            }
        }

        public void showDatePicker() {
            // Needs a selected fare, does not reopen a picker that is already showing, and starts
            // from the current schedule time, which may be null.
            if (viewModel.getSelectedFare().get() == null) return;
            if (datePicker == null) {
                datePicker = new DateTimePicker(getContext(), new TimeSelectListener(this));
            }
            if (!datePicker.isShowing()) {
                datePicker.show2(viewModel.getScheduleTime().get());
            }
        }

        public void showTipPicker() {
            if (tipPicker == null) {
                tipPicker = new OptionPickerSheet(getActivity(), new LongInputListener(this));
            }

            // Preselects the current tip before the sheet is shown.
            tipPicker.selectValue(viewModel.getTip().get());
            tipPicker.show();
        }
    }
}
