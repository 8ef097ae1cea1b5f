/*
 * Runs the booking panel of the ride flow. It binds the host activity's BookingViewModel to a
 * data-binding layout, shows fare categories as pages of a view pager, checks the chosen promotion
 * against the fare, payment type and booking type, and sends trip requests to the server.
 * Listeners registered in onCreateView react to view model changes, and the pager adapter
 * reselects a fare whenever the category list changes. A booking runs through sendBookingRequest,
 * which keeps the server's request key and posts PendingRefreshTask after 5000 ms; confirmRequest
 * then confirms or withdraws that key, and createTrip sends the scheduled variant. The view
 * model's item count moves between 1, 2 and 3 along this path, and some checks run only while it
 * is 1.
 */
package mobi.sytario.fcb.booking;

import android.app.Activity;
import app.analytics.EventReporter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableList;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.binding2.MainFragmentBinding;
import app.common.Utils;
import app.config.ApiRequest;
import app.driver.schedule.DateTimePicker;
import app.fare.CarRequestInfo;
import app.fare.Fare;
import app.fare.FareCategory;
import app.fare.PackageStore;
import app.model.Card;
import app.session.SessionManager;
import app.session.UserProfile;
import app.settings.AnalyticsTracker;
import app.settings.AppConfigStore;
import booking.ui.FareListFragment;
import booking.ui.NoOpClickListener;
import booking.ui.VatInfoSheet;
import login.LoginTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.database.AppDatabase;
import mobi.sytario.core.sourcetracking.SourceTracker;
import mobi.sytario.core.sourcetracking.SourceTrackingRecord;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.fastsky.ui.WrapContentViewPager;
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
import vn.galvevik.sytario.services.CloudBookingService;

/**
 * Fragment for the booking panel and the FareController.FareListener of its presenter. Its
 * package-level fields and static helpers are also used by the callback classes of this package,
 * which reach the fragment's state through them.
 */
public class FcbBookingFragment extends Fragment implements FareController.FareListener {
    /**
     * Shared view model from the host FcbMainActivity, read in onCreateView. The static helpers
     * and the callback classes read it through the fragment reference, so it must be set before
     * any of them run.
     */
    BookingViewModel viewModel;
    private BookingPagerAdapter pagerAdapter;
    private BookingActions bookingActions;
    private ActionSheet cardPicker;
    private DateTimePicker timePicker;
    private OptionPickerSheet tipPicker;
    private PromotionSheet locationPopup;
    private Dialog dialog;
    private VatInfoSheet couponPicker;
    private MainFragmentBinding binding;
    /**
     * Created on the first onPauseScreen call with this fragment as its listener.
     * refreshPromotion, the card picker and the 7035 error branch call it, so they expect
     * onPauseScreen to have run first.
     */
    FareController presenter;
    /**
     * Holds the pending PendingRefreshTask posted by startRequestTimeout. A successful withdraw
     * through confirmRequest(false) clears its callbacks and sets it to null.
     */
    Handler timeoutHandler;
    /**
     * Non-null while a create call started by sendBookingRequest or createTrip has not ended. The
     * create listener in sendBookingRequest resets it in both onError and onSuccess, and
     * cancelRequest does nothing while it is set.
     */
    ApiRequest createRequest;
    Dialog scheduleDialog;
    /**
     * Only the most recent cashback lookup is kept. fetchCashbackPromotion cancels the previous
     * one before it starts a new one, so a late answer to an older lookup is not delivered.
     */
    private ApiRequest cashbackRequest;
    /**
     * Key the server returns for the last create request. sendBookingRequest clears it first, a
     * successful withdraw clears it, and confirmRequest returns without a call while it is null.
     */
    private String requestKey;
    /**
     * Set by onResumeScreen and cleared by onPauseScreen and by the first automatic promotion
     * refresh. This makes refreshListener open the promotion sheet at most once per resume when
     * route promotions exist but none applies.
     */
    private boolean waitingForDriver;
    /**
     * Registered on insurance and timestamp changes so the pages are rebuilt when either value
     * changes.
     */
    private Observable.OnPropertyChangedCallback viewModelListener;
    /**
     * Checks the selected promotion against the current fare, payment type, booking type and
     * route. It is registered on the service option and is also called by hand from
     * onActivityResult and onResumeScreen.
     */
    private Observable.OnPropertyChangedCallback refreshListener;
    /**
     * These three listeners are kept in fields so onDestroyView can remove the same instances it
     * registered.
     */
    private Observable.OnPropertyChangedCallback serviceOptionListener;
    private Observable.OnPropertyChangedCallback selectedCarListener;
    private Observable.OnPropertyChangedCallback promotionListener;

    public static final int DEFAULT_INDEX = 0;

    /**
     * The listeners are built here, before onCreateView sets viewModel and pagerAdapter. They are
     * only registered later, so their bodies can safely rely on those fields when they fire.
     */
    public FcbBookingFragment() {
        waitingForDriver = false;
        viewModelListener = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The catch absorbs calls that arrive before setupViewPager has given the adapter
                // its pager, because BookingPagerAdapter.notifyDataSetChanged() uses that pager.
                try {
                    pagerAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                }
            }
        };
        refreshListener = new Observable.OnPropertyChangedCallback() {
            // Joins the display names of payment types with ", ", skipping types whose name is
            // empty. For names Cash and Card the result is "Cash, Card". If no name is kept,
            // substring(0, -2) throws, the catch swallows it and "" is returned.
            private String joinNames(List<String> methodList) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    for (int i = 0; i < methodList.size(); i++) {
                        if (!TextUtils.isEmpty(Utils.getPaymentMethodName(getContext(), methodList.get(i)))) {
                            stringBuilder.append(Utils.getPaymentMethodName(getContext(), methodList.get(i)));
                            stringBuilder.append(", ");
                        }
                    }
                    // Drop the trailing separator
                    stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 2));
                } catch (Exception e) {
                }
                return stringBuilder.toString();
            }

            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Validation runs only while the item count is exactly 1. While a request is
                // pending or a trip is being created, fare changes leave the promotion untouched.
                if (viewModel.getItemCount().get() != 1) return;

                Fare currentFare = viewModel.getServiceOption().get();
                Card selectedCard = viewModel.getSelectedCar().get();
                // A null card is read as a cash payment below, but a null fare stops all checks.
                if (currentFare == null) return;

                PromotionObj currentPromo = viewModel.getPromotion().get();
                Long scheduledTime = viewModel.getTimestamp().get();

                if (currentPromo != null) {
                    // The do-while(false) lets the booking-type failure break out and skip the
                    // fare and payment checks, because the promotion has already been cleared.
                    do {
                        // A set timestamp means a scheduled booking, and no timestamp means
                        // booking now. The same rule is used in every request built here.
                        String bookingType = scheduledTime != null ? "BOOKING_SCHEDULE" : "BOOKING_NOW";
                        if (!currentPromo.checkBookingType(bookingType)) {
                            String msg = getString(2131952333);
                            viewModel.getStatusMessage().set(new CarRequestInfo(msg, "NONE", true));
                            hidePromoSheetAndCloseIt();
                            break;
                        }
                        // Because && binds tighter than ||, the test reads as (one price above 0
                        // and METER fare) or fare method not listed or vehicle type not listed.
                        // For a METER fare with onePrice 20000, the promotion is cleared even when
                        // both lists match.
                        if (currentPromo.getOnePrice() > 0 && currentFare.getFareMethod().equals("METER") ||
                                !currentPromo.getLstFareMethod().contains(currentFare.getFareMethod()) ||
                                !currentPromo.getLstVehicleType().contains(currentFare.getType())) {
                            String msg = getString(2131952444);
                            viewModel.getStatusMessage().set(new CarRequestInfo(msg, "NONE", true));
                            hidePromoSheetAndCloseIt();
                        } else {
                            // No selected card is sent and checked as "CASH", as in the request
                            // builders.
                            String paymentMethod = selectedCard != null
                                    ? selectedCard.getLinkType()
                                    : "CASH";
                            // The status message names the payment types the promotion accepts,
                            // through joinNames, and the promotion's code before the promotion is
                            // dropped.
                            if (!currentPromo.checkTransactionType(paymentMethod)) {
                                List<String> methodList = currentPromo.getListTransactionType();
                                String msg = String.format(getString(2131952253),
                                        joinNames(methodList), currentPromo.getCode());
                                viewModel.getStatusMessage().set(new CarRequestInfo(msg, "NONE", true));
                                hidePromoSheetAndCloseIt();
                            }
                        }
                    } while (false);
                }

                // Each route promotion is tried in order. Every one that passes sets itself as the
                // promotion, so the last passing one wins. A failing payment check also overwrites
                // the status message.
                ArrayList<LocPromotion> routePromos = viewModel.getRoutePromotions();
                DirectionsObj directions = viewModel.getDirections().get();
                if (!routePromos.isEmpty() && directions != null) {
                    for (LocPromotion locPromo : routePromos) {
                        do {
                            // Route promotions apply only to AUTO fares. Any other fare method
                            // skips to the next promotion.
                            if (!currentFare.getFareMethod().equals("AUTO")) break;
                            if (!locPromo.getPromotionCode().getLstVehicleType().contains(currentFare.getType()))
                                break;
                            // The direction distance is divided by 1000 before the compare. A
                            // distance of 12500 gives 12.5, which passes a maximum of 15 and fails
                            // a maximum of 10.
                            if (directions.getDistance() / 1000f >
                                    locPromo.getPromotionCode().getMaxDistance()) break;
                            String bookingType = scheduledTime != null
                                    ? "BOOKING_SCHEDULE"
                                    : "BOOKING_NOW";
                            if (!locPromo.getPromotionCode().checkBookingType(bookingType)) break;
                            String paymentMethod = selectedCard != null
                                    ? selectedCard.getLinkType()
                                    : "CASH";
                            // On success the promotion is applied with a non-error PROMO status
                            // message. On failure only the message is set and the current
                            // promotion is kept.
                            if (locPromo.getPromotionCode().checkTransactionType(paymentMethod)) {
                                String msg = getString(2097741827);
                                viewModel.getStatusMessage().set(new CarRequestInfo(msg, "PROMO", false));
                                viewModel.getPromotion().set(locPromo.getPromotionCode());
                            } else {
                                List<String> methodList = locPromo.getPromotionCode().getListTransactionType();
                                String msg = String.format(getString(2131952253),
                                        joinNames(methodList), locPromo.getPromotionCode().getCode());
                                viewModel.getStatusMessage().set(new CarRequestInfo(msg, "NONE", true));
                            }
                        } while (false);
                    }
                }

                // Runs only if route promotions exist, none is selected after the checks, and the
                // resume flag is still set. Clearing the flag first means later fare changes do
                // not reopen the sheet.
                if (!viewModel.getRoutePromotions().isEmpty() && viewModel.getPromotion().get() == null && waitingForDriver) {
                    waitingForDriver = false;
                    String msg = getString(2131952523);
                    viewModel.getStatusMessage().set(new CarRequestInfo(msg, "NONE", false));
                    bookingActions.refreshPromotion();
                }
            }

            // Dropping the sheet reference makes refreshPromotion build a new PromotionSheet next
            // time. Setting the promotion to null also notifies every callback on that field.
            public void hidePromoSheetAndCloseIt() {
                locationPopup = null;
                viewModel.getPromotion().set(null);
            }
        };
    }

    /**
     * Builds the scheduled-trip body from the view model and posts it to the trips create call,
     * with BookingRequestCallback handling the answer. Unlike sendBookingRequest it needs a
     * timestamp, sends pickUpDateTime, and sets the item count to 3 instead of 2. Any exception,
     * including JSON errors, is swallowed, so nothing is sent then.
     */
    static void createTrip(FcbBookingFragment fragment) {
        try {
            DirectionsObj directions = fragment.viewModel.getDirections().get();
            AddressObj startLocation = fragment.viewModel.getPickupAddress().get();
            AddressObj endLocation = fragment.viewModel.getDestinationAddress().get();
            Fare service = fragment.viewModel.getServiceOption().get();
            PromotionObj promotion = fragment.viewModel.getPromotion().get();
            Long timestamp = fragment.viewModel.getTimestamp().get();
            // If any input is missing the method returns before touching the item count or
            // createRequest.
            if (directions == null || startLocation == null || endLocation == null || service == null || timestamp == null) return;
            Card paymentMethod = fragment.viewModel.getSelectedCar().get();
            JSONObject jsonData = new JSONObject();
            jsonData.put("avatarUrl", UserProfile.getCurrent().getAvatarUrl());
            // With org.json, putting a null value removes the key, so a cash booking sends no
            // cardId at all.
            jsonData.put("cardId", paymentMethod != null ? Long.valueOf(paymentMethod.getCardId()) : null);
            // Distance is divided by 1000 as a float. For example, 8450 is sent as 8.45.
            jsonData.put("distance", directions.getDistance() / 1000f);
            jsonData.put("endLatitude", endLocation.getLat());
            jsonData.put("endLongitude", endLocation.getLng());
            jsonData.put("endLocation", TextUtils.isEmpty(endLocation.getFullNameLocal()) ? "" : endLocation.getFullNameLocal());
            jsonData.put("fare", service.getFareNow());
            jsonData.put("fareId", service.getFareId());
            jsonData.put("fareMethod", service.getFareMethod());
            jsonData.put("fareToken", service.getFareToken());
            jsonData.put("latitude", startLocation.getLat());
            jsonData.put("longitude", startLocation.getLng());
            jsonData.put("mobile", UserProfile.getCurrent().getMobile());
            jsonData.put("name", !TextUtils.isEmpty(UserProfile.getCurrent().getName()) ? UserProfile.getCurrent().getName() : "");
            jsonData.put("note", fragment.viewModel.getNotes().get());
            jsonData.put("passengerId", PackageStore.getInstance().getPassengerId());
            jsonData.put("startLocation", TextUtils.isEmpty(startLocation.getFullNameLocal()) ? "" : startLocation.getFullNameLocal());
            if (promotion != null) jsonData.put("promotionCode", promotion.getCode());
            jsonData.put("requestRadius", service.getRequestRadius());
            // The tip value is read from getRequestTime, the same field the tip picker preselects
            // in showTipPicker.
            jsonData.put("tip", fragment.viewModel.getRequestTime().get());
            jsonData.put("transactionType", paymentMethod != null ? paymentMethod.getLinkType() : "CASH");
            jsonData.put("transportType", service.getTransportType());
            jsonData.put("type", service.getType());
            // A fresh random UUID is made on every call, so a repeated send carries a different
            // id.
            jsonData.put("uuid", UUID.randomUUID().toString());
            jsonData.put("currency", service.getCurrency());
            // Travel Insurance
            jsonData.put("isPtiInsurance", fragment.viewModel.getInsuranceEnabled().get() ? 1 : 0);
            jsonData.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            jsonData.put("voiceId", UserProfile.getCurrent().getVoiceId());
            jsonData.put("milatroEnabled", UserProfile.getCurrent().getMilatroEnabled());
            // Future Booking
            jsonData.put("pickUpDateTime", timestamp);
            if (fragment.viewModel.getCancelable().get()) { // Nếu cho phép xuất hóa đơn VAT, Gửi thêm thông tin vatInfo"
                jsonData.put("vatInfo", (new com.google.gson.Gson()).toJson(null));
            }
            SourceTrackingRecord trackingRecord = SourceTracker.getSavedRecord();
            // metaObject is added only when a saved source-tracking record exists.
            if (trackingRecord != null) jsonData.put("metaObject", trackingRecord.queryToJson());

            // The item count moves to 3 before the request starts, so refreshListener and
            // fetchCashbackPromotion stop acting right away.
            fragment.viewModel.setItemCount(3);
            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("cfcb.sche.trips-create-one");
            builder.setBody(jsonData);
            builder.setListener(new BookingRequestCallback(fragment, endLocation,
                    startLocation, service));
            // Keeping the request in createRequest makes cancelRequest return early until a
            // callback clears it.
            fragment.createRequest = builder.build();
            fragment.createRequest.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Connects a pager to the adapter and ties list and page changes to fare reselection. Each
     * call adds another list callback, so calling it twice on one view model makes every list
     * change run notifyDataSetChanged twice.
     */
    public static void setupViewPager(WrapContentViewPager container, final BookingPagerAdapter adapter) {
        // Up to five pages on each side stay alive, so the cached FareListFragments are kept while
        // the user swipes.
        container.setOffscreenPageLimit(5);
        // With save-from-parent disabled, the pager's state is not saved or restored along with
        // its parent's hierarchy.
        container.setSaveFromParentEnabled(false);
        container.setAdapter(adapter);
        // The adapter keeps this pager so its notifyDataSetChanged() can use it. This must be set before any fare
        // option change reaches notifyDataSetChanged().
        adapter.pager = container;

        // Every kind of change to the fare option list, including range changes and moves, reruns
        // adapter.notifyDataSetChanged(), which reselects the fare and refreshes the cached pages.
        adapter.fragment.viewModel.getFareOptions().addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<FareCategory>>() {
            @Override
            public void onChanged(ObservableList<FareCategory> sender) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<FareCategory> sender, int positionStart, int itemCount) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<FareCategory> sender, int positionStart, int itemCount) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(ObservableList<FareCategory> sender, int fromPosition, int toPosition, int itemCount) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<FareCategory> sender, int positionStart, int itemCount) {
                adapter.notifyDataSetChanged();
            }
        });

        // Only page selection matters here. Scroll progress and state changes are ignored.
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter's getItem() creates and caches a FareListFragment when the position has
                // none, so the cast always receives one. That page is then asked to select item 0.
                FareListFragment fragment = (FareListFragment)adapter.getItem(position);
                fragment.scheduleSelectItem(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows a message dialog, dismissing any previous one. The positive button dismisses the
     * dialog, then invokes the given listener.
     */
    static void showDialog(FcbBookingFragment p, String msg, final View.OnClickListener listener) {
        // If the fragment is detached, getString or getParentFragmentManager throws and the catch
        // swallows it, so no dialog appears.
        try {
            if (p.dialog != null) p.dialog.dismiss();
            p.dialog = Dialog.withMessage(msg);
            p.dialog.setPositiveButton(p.getString(2131952006), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    p.dialog.dismiss();
                    // The listener must be non-null. Callers with nothing more to do pass
                    // NoOpClickListener.INSTANCE.
                    listener.onClick(v);
                }
            });
            p.dialog.showDialog(p.getParentFragmentManager());
        } catch (Exception ex) {
        }
    }

    static void startRequestTimeout(FcbBookingFragment p) {
        try {
            if (p.timeoutHandler != null) {
                // Clearing the old callbacks keeps a single pending PendingRefreshTask. Calling
                // again restarts the 5000 ms wait rather than adding a second refresher.
                p.timeoutHandler.removeCallbacksAndMessages(null);
            }
            // A Handler made with no arguments uses the calling thread's Looper, so the task runs
            // on the thread that called this method.
            p.timeoutHandler = new Handler();
            Runnable r = new PendingRefreshTask(p);
            p.timeoutHandler.postDelayed(r, 5000);
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the promotion sheet from the current route and pickup promotion lists, with
     * PromoCodeCallback receiving the result. The sheet keeps these lists until locationPopup is
     * reset to null.
     */
    static void createLocationPopup(FcbBookingFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        fragment.locationPopup = new PromotionSheet(activity, fragment.viewModel.getRoutePromotions(),
                fragment.viewModel.getPickupPromotions(), new PromoCodeCallback(fragment));
    }

    /**
     * Asks the server for a cashback promotion for the current fare, endpoints, payment type and
     * booking type. DescriptionResponseCallback handles the answer. It runs only at item count 1
     * and needs a fare plus both addresses with coordinates.
     */
    static void fetchCashbackPromotion(FcbBookingFragment p) {
        if (p.viewModel.getItemCount().get() != 1) {
            return;
        }
        try {
            Fare fare = p.viewModel.getServiceOption().get();
            AddressObj startLoc = p.viewModel.getPickupAddress().get();
            AddressObj endLoc = p.viewModel.getDestinationAddress().get();
            if (fare == null || startLoc == null || startLoc.getLatLng() == null || endLoc == null || endLoc.getLatLng() == null) {
                return;
            }
            if (p.cashbackRequest != null) {
                p.cashbackRequest.cancel();
            }
            JSONObject jsonData = new JSONObject();
            jsonData.put("fareToken", fare.getFareToken());
            jsonData.put("startLatitude", startLoc.getLat());
            jsonData.put("startLongitude", startLoc.getLng());
            jsonData.put("endLatitude", endLoc.getLat());
            jsonData.put("endLongitude", endLoc.getLng());
            jsonData.put("passengerId", PackageStore.getInstance().getPassengerId());
            Card paymentMethod = p.viewModel.getSelectedCar().get();
            jsonData.put("transactionType", paymentMethod != null ? paymentMethod.getLinkType() : "CASH");
            jsonData.put("bookingType", (p.viewModel.getTimestamp().get() == null ? "BOOKING_NOW" : "BOOKING_SCHEDULE"));
            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("cfcb.fare.api-get-promotion-cashback");
            builder.setBody(jsonData);
            builder.setListener(new DescriptionResponseCallback(p));
            p.cashbackRequest = builder.build();
            p.cashbackRequest.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Handles the payment screen result for request code 1113. The returned card, or the session's
     * active card when no card extra is present, becomes the selection. refreshListener is then
     * run by hand because it is registered on the service option, not on the selected card.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && 1113 == requestCode) {
            try {
                Card res;
                // A null Intent makes hasExtra throw, and the catch leaves the selection
                // unchanged.
                if (data.hasExtra("card")) {
                    res = (Card) data.getSerializableExtra("card");
                } else {
                    SessionManager session = SessionManager.getInstance();
                    res = session.getActive();
                }
                viewModel.getSelectedCar().set(res);
                refreshListener.onPropertyChanged(null, 0);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view model must be read before binding and listener registration below, which all
        // dereference it.
        viewModel = getFcbActivity() != null ? getFcbActivity().getViewModel() : null;
        bookingActions = new BookingActions();

        // Inflate the layout for this fragment
        binding = (MainFragmentBinding) DataBindingUtil.inflate(inflater, 2097610782, container, false);

        // The child fragment manager makes the fare pages belong to this fragment rather than to
        // the activity.
        pagerAdapter = new BookingPagerAdapter(getChildFragmentManager());

        // The binding receives the adapter, the view model, the button handler, the current user
        // profile and the client settings, in that order.
        binding.setBookingHandler(pagerAdapter);
        binding.setBookingModel(viewModel);
        binding.setBookingListener(bookingActions);
        binding.setCouponHandler(UserProfile.getCurrent());
        binding.setPaymentHandler(SessionManager.getInstance().getClient());

        // Adds listeners for UI changes
        viewModel.getInsuranceEnabled().addOnPropertyChangedCallback(viewModelListener);
        // Insurance and timestamp changes rerun the adapter's notifyDataSetChanged(), which reselects the fare and
        // refreshes pages.
        viewModel.getTimestamp().addOnPropertyChangedCallback(viewModelListener);
        // These three listeners are created again for each view and removed in onDestroyView.
        serviceOptionListener = new BookingFieldChangeCallback(this);
        selectedCarListener = new AddressChangeCallback(this);
        promotionListener = new PromotionChangeCallback(this);
        viewModel.getServiceOption().addOnPropertyChangedCallback(serviceOptionListener);
        viewModel.getSelectedCar().addOnPropertyChangedCallback(selectedCarListener);
        viewModel.getPromotion().addOnPropertyChangedCallback(promotionListener);
        // refreshListener is added after the other service-option listener, so promotion checks
        // are attached once per onCreateView call.
        viewModel.getServiceOption().addOnPropertyChangedCallback(refreshListener);

        if (getFcbActivity() != null) {
            // The activity's ride helper gets this panel's content container when the host is
            // FcbMainActivity.
            getFcbActivity().getRideHelper().setBottomContainer(binding.contentContainer);
        }

        return binding.getRoot();
    }

    /**
     * Removes the three listeners made in onCreateView from the activity's view model, which lives
     * on after this view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.getServiceOption().removeOnPropertyChangedCallback(serviceOptionListener);
        viewModel.getSelectedCar().removeOnPropertyChangedCallback(selectedCarListener);
        viewModel.getPromotion().removeOnPropertyChangedCallback(promotionListener);
    }

    /**
     * Withdraws the pending request with confirmRequest(false), but only once no create call is in
     * flight. confirmRequest itself returns when no request key has been stored.
     */
    public void cancelRequest() {
        if (createRequest != null) return;
        confirmRequest(false);
    }

    /**
     * Returns null when the fragment is detached, because getActivity is then null and fails the
     * instanceof test, or when the host is another activity.
     */
    FcbMainActivity getFcbActivity() {
        return this.getActivity() instanceof FcbMainActivity ? (FcbMainActivity)this.getActivity() : null;
    }

    /**
     * Clears both addresses before asking the activity to update, so the refreshed UI shows no
     * route, then shows a message dialog.
     */
    public void showNoDriverDialog() {
        this.viewModel.getDestinationAddress().set(null);
        this.viewModel.getPickupAddress().set(null);
        if (getFcbActivity() != null) getFcbActivity().updateUi();
        Dialog.withMessage(getString(2131952406)).showDialog(getParentFragmentManager());
    }

    /**
     * Sets the resume flag before running refreshListener by hand, so one automatic promotion
     * sheet can open if route promotions exist but none fits.
     */
    public void onResumeScreen() {
        this.waitingForDriver = true;
        this.refreshListener.onPropertyChanged(null, 0);
        // The guide is shown only when there is more than one fare category.
        if (getFcbActivity() != null && viewModel.getFareOptions().size() > 1) {
            getFcbActivity().getRideHelper().showGuide();
        }

        // Opened for a scheduled booking without a pickup time yet
        if (getActivity() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("extra")) &&
                getActivity().getIntent().getStringExtra("extra").equals("SCHEDULE") &&
                viewModel.getTimestamp().get() == null) {
            bookingActions.showTimePicker();
        }
    }

    /**
     * Clears the resume flag and status message, makes the presenter on first use, requests
     * directions and dismisses any open promotion sheet. Dropping the sheet reference means the
     * next refreshPromotion builds a new one with current lists.
     */
    public void onPauseScreen() {
        try {
            waitingForDriver = false;
            viewModel.getStatusMessage().set(null);
            if (presenter == null) {
                presenter = new FareController(this, viewModel);
                presenter.setListener(this);
            }
            presenter.requestDirections();
            if (locationPopup != null) {
                locationPopup.dismiss();
                locationPopup = null;
            }
        } catch (Exception ex) {
        }
    }

    public void sendBookingRequest() {
        try {
            // Clearing the key first means confirmRequest cannot act on a key from an earlier
            // request while this one is pending.
            requestKey = null;
            DirectionsObj directions = viewModel.getDirections().get();
            AddressObj startLocation = viewModel.getPickupAddress().get();
            AddressObj endLocation = viewModel.getDestinationAddress().get();
            Fare service = viewModel.getServiceOption().get();
            PromotionObj promotion = viewModel.getPromotion().get();
            // Unlike createTrip, no timestamp is required here and no pickUpDateTime is sent.
            if (directions == null || startLocation == null || endLocation == null || service == null) return;
            Card paymentMethod = viewModel.getSelectedCar().get();
            JSONObject jsonData = new JSONObject();
            jsonData.put("avatarUrl", UserProfile.getCurrent().getAvatarUrl());
            jsonData.put("cardId", paymentMethod != null ? Long.valueOf(paymentMethod.getCardId()) : null);
            jsonData.put("distance", directions.getDistance() / 1000f);
            jsonData.put("endLatitude", endLocation.getLat());
            jsonData.put("endLongitude", endLocation.getLng());
            jsonData.put("endLocation", TextUtils.isEmpty(endLocation.getFullNameLocal()) ? "" : endLocation.getFullNameLocal());
            jsonData.put("fare", service.getFareNow());
            jsonData.put("fareId", service.getFareId());
            jsonData.put("fareMethod", service.getFareMethod());
            jsonData.put("fareToken", service.getFareToken());
            jsonData.put("latitude", startLocation.getLat());
            jsonData.put("longitude", startLocation.getLng());
            jsonData.put("mobile", UserProfile.getCurrent().getMobile());
            jsonData.put("name", !TextUtils.isEmpty(UserProfile.getCurrent().getName()) ? UserProfile.getCurrent().getName() : "");
            jsonData.put("note", viewModel.getNotes().get());
            jsonData.put("passengerId", PackageStore.getInstance().getPassengerId());
            jsonData.put("startLocation", TextUtils.isEmpty(startLocation.getFullNameLocal()) ? "" : startLocation.getFullNameLocal());
            if (promotion != null) jsonData.put("promotionCode", promotion.getCode());
            jsonData.put("requestRadius", service.getRequestRadius());
            jsonData.put("tip", viewModel.getRequestTime().get());
            jsonData.put("transactionType", paymentMethod != null ? paymentMethod.getLinkType() : "CASH");
            jsonData.put("transportType", service.getTransportType());
            jsonData.put("type", service.getType());
            jsonData.put("uuid", UUID.randomUUID().toString());
            jsonData.put("currency", service.getCurrency());
            // Travel Insurance
            jsonData.put("isPtiInsurance", viewModel.getInsuranceEnabled().get() ? 1 : 0);
            jsonData.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            jsonData.put("voiceId", UserProfile.getCurrent().getVoiceId());
            jsonData.put("milatroEnabled", UserProfile.getCurrent().getMilatroEnabled());
            if (viewModel.getCancelable().get()) { // Nếu cho phép xuất hóa đơn VAT, Gửi thêm thông tin vatInfo"
                jsonData.put("vatInfo", (new com.google.gson.Gson()).toJson(null));
            }
            SourceTrackingRecord trackingRecord = SourceTracker.getSavedRecord();
            if (trackingRecord != null) jsonData.put("metaObject", trackingRecord.queryToJson());

            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("fcb.jwf.passenger-create-request");
            builder.setBody(jsonData);
            builder.setListener(new app.config.ApiRequestListener() {
                @Override
                public boolean handleResponse(int code, com.google.gson.JsonElement response) {
                    // The response must carry requestKey. The pickup and destination are then
                    // saved, and a send-end event with result 1000 is reported.
                    requestKey = response.getAsJsonObject().get("requestKey").getAsString();
                    AppDatabase.getInstance().saveAddresses(endLocation, startLocation);
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("from", startLocation.getLat() + "," + startLocation.getLng());
                        params.put("to", endLocation.getLat() + "," + endLocation.getLng());
                        params.put("requestKey", requestKey);
                        params.put("result", 1000);
                        EventReporter.getInstance().trackEvent("FG_PASSENGER_CAR_BOOKING_SEND_END", params);
                    } catch (Exception ignored) {
                    }
                    return true;
                }

                @Override
                public void onError(final int code, String message) {
                    // Clears createRequest and moves the item count back to 1 before showing
                    // anything. Code 0 shows a toast. Other codes show a dialog with the server
                    // message, except that 7032 and 7035 use string resources instead, and 7035
                    // also cancels the presenter.
                    try {
                        createRequest = null;
                        viewModel.setItemCount(1);
                        if (code != 0) {
                            if (code == 7032) {
                                message = getString(2131951972);
                            } else if (code == 7035) {
                                presenter.cancel();
                                message = getString(2131952138);
                            }
                            showDialog(FcbBookingFragment.this, message, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Codes 1061 and 1062 send the user back to the home screen
                                        if ((code == 1061 || code == 1062)) {
                                            if (getActivity() != null) {
                                                getActivity().finishAffinity();
                                                startActivity(new Intent(getActivity(), HomeActivity.class));
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), 2131952139, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                    }
                    // The send-end event is reported for every error, code 0 included. requestKey
                    // is usually still null here because it was cleared at the start.
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("from", startLocation.getLat() + "," + startLocation.getLng());
                        params.put("to", endLocation.getLat() + "," + endLocation.getLng());
                        params.put("requestKey", requestKey);
                        params.put("result", code);
                        EventReporter.getInstance().trackEvent("FG_PASSENGER_CAR_BOOKING_SEND_END", params);
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onSuccess() {
                    // Clears createRequest so cancelRequest can withdraw, then posts
                    // PendingRefreshTask after 5000 ms through startRequestTimeout.
                    createRequest = null;
                    startRequestTimeout(FcbBookingFragment.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", service.getTransportType());
                    bundle.putString("sytario_id", String.valueOf(UserProfile.getCurrent().getSytarioId()));
                    bundle.putString("request_key", requestKey);
                    AnalyticsTracker.getInstance().logEventWithParams("user_booking", bundle);
                }
            });
            createRequest = builder.build();
            createRequest.start();
            // The item count moves to 2 only after start returns, so if an exception is thrown
            // earlier the count stays as it was.
            viewModel.setItemCount(2);
        } catch (Exception ex) {
        }
    }

    /**
     * Confirms or withdraws the pending request identified by the current request key.
     */
    final void confirmRequest(final boolean confirm) {
        try {
            // With no stored request key, nothing is sent.
            if (requestKey == null) return;
            JSONObject jsonData = new JSONObject();
            jsonData.put("confirm", confirm);
            jsonData.put("passengerId", PackageStore.getInstance().getPassengerId());
            jsonData.put("requestKey", requestKey);
            ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
            builder.setUrl("fcb.jwf.passenger-confirm-request");
            builder.setBody(jsonData);
            builder.setListener(new app.config.ApiRequestListener() {
                @Override
                public void onSuccess() {
                    // A successful withdraw stops the pending refresh task. The key and item count
                    // are reset only while the count is still 2, so a count already moved to 3
                    // stays.
                    if (!confirm) {
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacksAndMessages(null);
                            timeoutHandler = null;
                        }
                        if (viewModel.getItemCount().get() == 2) {
                            requestKey = null;
                            viewModel.setItemCount(1);
                        }
                    } else {
                        // A successful confirm moves the item count to 3 and starts
                        // CloudBookingService with the passenger id as a string.
                        viewModel.setItemCount(3);
                        CloudBookingService.start5(getContext(), String.valueOf(PackageStore.getInstance().getPassengerId()));
                    }
                }

                @Override
                public boolean handleResponse(int code, com.google.gson.JsonElement response) {
                    return true;
                }

                @Override
                public void onError(final int code, String message) {
                    // Errors are ignored for a withdraw, so the item count and key stay as they
                    // were.
                    if (!confirm) {
                        return;
                    }
                    // Code 7019 retries the same confirmation after 5000 ms on a new Handler. It
                    // repeats on every 7019 answer with no limit, and each retry still needs
                    // requestKey to be set.
                    if (code == 7019) {
                        // Retry the confirmation later
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirmRequest(confirm);
                            }
                        }, 5000);
                    } else {
                        // Any other error moves the item count back to 1, then shows the server
                        // message in a dialog, or a toast when the code is 0.
                        viewModel.setItemCount(1);
                        if (code != 0) {
                            showDialog(FcbBookingFragment.this, message, NoOpClickListener.INSTANCE);
                        } else {
                            Toast.makeText(getContext(), 2131952139, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            builder.build().start();
        } catch (Exception ex) {
        }
    }

    /**
     * Calls refreshPromotion, which opens the promotion sheet when the presenter is ready and a
     * fare is selected.
     */
    public void onBookClick(View view) {
        bookingActions.refreshPromotion();
    }

    /**
     * Button and picker handlers bound to the layout as the booking listener. As an inner class it
     * shares the fragment's pickers, dialogs and view model.
     */
    public class BookingActions {
        final FcbBookingFragment fragment = FcbBookingFragment.this;

        /**
         * True once more than one day has passed since the last tip prompt. With a last prompt at
         * time T, it turns true after T plus 86,400,000 ms.
         */
        private boolean isTipPromptExpired() {
            return System.currentTimeMillis() > FastMamaApplication.getInstance().getSettings().getLastTipPromptTime() + TimeUnit.DAYS.toMillis(1);
        }

        /**
         * Offers the tip dialog when tipping applies and no tip is set, otherwise sends the request.
         */
        public void checkTipAndBook() {
            // notifyChange runs every callback on the service option, including refreshListener,
            // so the promotion is checked again before the fare is read.
            viewModel.getServiceOption().notifyChange();
            Fare service = viewModel.getServiceOption().get();
            if (service == null) return;
            AppConfigStore settings = SessionManager.getInstance().getClient();
            long requestTime = viewModel.getRequestTime().get();
            // Both tip prompts require the "tip" feature, a getRequestTime value of 0 and an
            // expired prompt window. The first also needs tip rushHour 1 and peak time, and the
            // second needs a fare no greater than the configured maximum. In all other cases the
            // request is sent directly.
            if (settings.isFeatureEnabled("tip") &&
                    FcbConfig.getInstance().getTip().getRushHour() == 1 &&
                    requestTime == 0 &&
                    isTipPromptExpired() &&
                    Utils.isPeakTime(System.currentTimeMillis())) {
                showTipDialog(2131952512);
            } else if (settings.isFeatureEnabled("tip") &&
                    requestTime == 0 &&
                    isTipPromptExpired() &&
                    service.getFareNow() <= FcbConfig.getInstance().getTip().getMaxFareShow()) {
                showTipDialog(2131952511);
            } else {
                sendBookingRequest();
            }
        }

        /**
         * Shows a confirm dialog with the scheduled date and the fare's display amount. It needs
         * both a fare and a timestamp, dismisses any earlier schedule dialog, and lets
         * ConfirmClickListener and DismissClickListener handle the buttons.
         */
        public void showScheduleDialog() {
            Fare fare = viewModel.getServiceOption().get();
            if (fare == null) return;
            Long scheduleTime = viewModel.getTimestamp().get();
            if (scheduleTime == null) return;
            String message = String.format(getString(2097741884),
                    Utils.formatDateTime(scheduleTime),
                    fare.getDisplayAmount());
            if (scheduleDialog != null) scheduleDialog.dismiss();
            scheduleDialog = Dialog.withTitleAndMessage(getString(2131951976), message);
            scheduleDialog.setPositiveButton(getString(2131952000), new ConfirmClickListener(this));
            scheduleDialog.setNegativeButton(getString(2131952005), new DismissClickListener(this));
            scheduleDialog.showDialog(getParentFragmentManager());
        }

        /**
         * Creates the action sheet once and reuses it. The primary action clears the timestamp,
         * notifies the service option and cancels the presenter. The secondary action opens the
         * time picker.
         */
        public void showCardPicker(View view) {
            if (cardPicker == null) {
                cardPicker = new ActionSheet(getActivity(), new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onPrimaryAction() {
                        viewModel.getTimestamp().set(null);
                        viewModel.getServiceOption().notifyChange();
                        presenter.cancel();
                    }

                    @Override
                    public void onSecondaryAction() {
                        showTimePicker();
                    }
                });
            }
            cardPicker.show();
        }

        /**
         * The VatInfoSheet is created once per fragment instance, with the view model, and shown
         * again on later calls.
         */
        public void showCouponPicker() {
            if (couponPicker == null) {
                couponPicker = new VatInfoSheet(getActivity(), viewModel);
            }
            couponPicker.showSheet();
        }

        /**
         * Opens the payment screen with the current card, which may be null for cash.
         */
        public void openPayment() {
            PaymentActivity.startWithCard(getActivity(), viewModel.getSelectedCar().get());
        }

        /**
         * Clears the status message, then opens the promotion sheet only when the presenter is
         * ready and a fare is chosen. The sheet is built if needed and given the payment type,
         * fare details, booking type, addresses and directions. The current promotion and its code
         * are passed so the sheet can show them.
         */
        public void refreshPromotion() {
            viewModel.getStatusMessage().set(null);
            PromotionObj promotion = viewModel.getPromotion().get();
            Fare service = viewModel.getServiceOption().get();
            Card paymentMethod = viewModel.getSelectedCar().get();
            if (presenter.isReady() && service != null) {
                if (locationPopup == null) {
                    createLocationPopup(FcbBookingFragment.this);
                }
                FcbBookingFragment.this.locationPopup.setBookingInfo(
                        paymentMethod == null ? "CASH" : paymentMethod.getLinkType(),
                        service.getType(),
                        service.getFareMethod(),
                        viewModel.getTimestamp().get() == null ? "BOOKING_NOW" : "BOOKING_SCHEDULE",
                        viewModel.getPickupAddress().get(),
                        viewModel.getDestinationAddress().get(),
                        viewModel.getDirections().get(),
                        service.getFareNow(),
                        service.getFareSchedule(),
                        service.getFareId());
                String lastPromoCode = promotion != null ? promotion.getCode() : null;
                locationPopup.showPromotion(promotion, lastPromoCode);
                locationPopup.show();
            }
        }

        /**
         * Does nothing without a fare. The picker is created once, is not reopened while already
         * showing, and starts from the current timestamp, which may be null.
         */
        public void showTimePicker() {
            if (viewModel.getServiceOption().get() != null) {
                if (timePicker == null) {
                    timePicker = new DateTimePicker(getContext(), new TimeSelectListener(this));
                }
                if (!timePicker.isShowing()) {
                    timePicker.show2(viewModel.getTimestamp().get());
                }
            }
        }

        /**
         * Preselects the current getRequestTime value, so reopening the picker shows the last
         * chosen tip.
         */
        public void showTipPicker() {
            if (tipPicker == null) {
                tipPicker = new OptionPickerSheet(FcbBookingFragment.this.getActivity(), new AmountInputListener(this));
            }
            tipPicker.selectValue(viewModel.getRequestTime().get());
            tipPicker.show();
        }

        /**
         * The positive button opens the tip picker and the negative button sends the request
         * without a tip. The prompt time is saved as soon as the dialog is shown, so
         * isTipPromptExpired stays false for the next day.
         */
        private void showTipDialog(int message) {
            Dialog dialog;
            dialog = Dialog.withTitleAndMessage(getString(2131952097),
                    getResources().getString(message));
            dialog.setPositiveButton(getString(2131952510),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            showTipPicker();
                        }
                    });
            dialog.setNegativeButton(getString(2131952081),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            sendBookingRequest();
                        }
                    });
            dialog.showDialog(getParentFragmentManager());
            FastMamaApplication.getInstance().getSettings().saveTipPromptTime();
        }
    }

    /**
     * Gives one page per fare category and caches one FareListFragment per position in a
     * SparseArray, so getItem and the page listener get the same instance for a position.
     */
    public class BookingPagerAdapter extends FragmentStatePagerAdapter {
        final FcbBookingFragment fragment = FcbBookingFragment.this;
        /**
         * Set by setupViewPager. notifyDataSetChanged moves the current page through it.
         */
        private ViewPager pager;
        /**
         * Position-keyed page cache. getItem fills it, destroyItem empties it, and
         * notifyDataSetChanged refreshes every entry.
         */
        private SparseArray<FareListFragment> fragments = new SparseArray<>();

        BookingPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the cached fragment when its page is removed makes getItem() build a fresh one
            // for that position next time.
            fragments.remove(position);
        }

        @Override
        public int getCount() {
            // The page count equals the number of fare categories, and getPageTitle() reads page titles from
            // the same list.
            return viewModel.getFareOptions().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return viewModel.getFareOptions().get(position).getCategoryName();
        }

        /**
         * Keeps the selected fare if it is still offered in its category, otherwise selects the
         * first fare of the first category, then refreshes the pages.
         */
        @Override
        public void notifyDataSetChanged() {
            // The base call runs first, so the pager sees the new page count before the current
            // item is moved.
            super.notifyDataSetChanged();
            ArrayList<FareCategory> fareCategories = viewModel.getFareOptions();
            String promotionCode = viewModel.getPromoCode().get();
            Fare fare = viewModel.getServiceOption().get();
            Fare selectedFare = null;
            // A match is tried only when categories exist, the promo code is non-empty and a fare
            // is selected. With categories [A, B], promo code "B" and a selected fare whose code
            // appears in B, the pager moves to page 1 and that candidate is kept.
            if (!fareCategories.isEmpty()
                    && !TextUtils.isEmpty(promotionCode)
                    && fare != null) {
                categoryLoop:
                for (int i = 0; i < fareCategories.size(); i++) {
                    FareCategory category = fareCategories.get(i);
                    if (category.getCategory().equals(promotionCode)) {
                        Iterator<Fare> iterator = category.getFares().iterator();
                        while (iterator.hasNext()) {
                            Fare candidate = iterator.next();
                            if (candidate.getCode().equals(fare.getCode())) {
                                pager.setCurrentItem(i, true);
                                selectedFare = candidate;
                                break categoryLoop;
                            }
                        }
                    }
                }
            }
            if (selectedFare != null) {
                selectedFare.getCode();
            }

            // With no categories the selection is left unchanged.
            if (getCount() > 0) {
                if (selectedFare == null) {
                    // Precondition: the first category holds at least one fare. Otherwise get(0)
                    // throws out of notifyDataSetChanged().
                    Fare firstFare = viewModel.getFareOptions().get(0).getFares().get(0);
                    // Setting the service option fires its callbacks, refreshListener included, so
                    // promotion checks run again after a reselect.
                    viewModel.getServiceOption().set(firstFare);
                    pager.setCurrentItem(0, true);
                } else {
                    viewModel.getServiceOption().set(selectedFare);
                }
            }
            // Each cached page rebuilds its list, so fare items show the new selection.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.valueAt(i) != null)
                    fragments.valueAt(i).refreshAdapter();
            }
            viewModel.getFareOptions().size();
        }

        /**
         * Returns the cached page for a position or builds one with the position in its arguments.
         * destroyItem removing the entry is what makes a fresh page here.
         */
        @Override
        public Fragment getItem(int position) {
            FareListFragment frag = fragments.get(position);
            if (frag == null) {
                Bundle b = new Bundle();
                b.putInt("position", position);
                frag = new FareListFragment();
                frag.setArguments(b);
                fragments.put(position, frag);
            }
            return frag;
        }
    }
}
