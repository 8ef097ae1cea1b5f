/*
 * Runs a passenger ride-booking screen on a Google map, moving through booking steps 0 to 6 that
 * showStep applies to the panels and persists to preferences. Address searches come back through
 * onActivityResult, which stores the route, pads its distance, fetches fares and shows step 2.
 * Booking posts a request, confirms it and waits, while server status queries and local broadcasts
 * move the step forward or back. After every step change onBookingStateChanged picks a polling
 * loop: nearby-driver markers below step 3, or the assigned driver's position once a driver is
 * known from step 5. Both loops share retryDelayMs, and onResume registers the broadcast receivers
 * that onPause removes along with all polling.
 */
package vn.galvevik.sytario.map;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.SphericalUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import app.common.ApiConfig;
import app.driver.schedule.DateTimePicker;
import app.common.BindingUtils;
import app.common.Utils;
import app.fare.FareInfo;
import app.fare.PackageStore;
import app.fare.RideOption;
import app.format.TextFormat;
import app.map.MapUtils;
import login.LoginAction;
import app.maps.BaseFragment;
import app.maps.MapsUtils;
import app.maps.NoOpClickListener;
import app.model.Card;
import app.model.PushMessage;
import app.config.LegacyHandler;
import chat.DriverChannel;
import image.ImageHelper;
import tracking.LocationReporter;
import app.payment.PaymentIconMapper;
import app.session.SessionManager;
import app.session.UserProfile;
import app.settings.AnalyticsTracker;
import app.settings.AppConfigStore;
import app.settings.DiscountCalculator;
import api.IssueLoader;
import app.data.CityRepository;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.database.AppDatabase;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.mama.home.HomeActivity;

import org.json.JSONObject;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.LocPromotion;
import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.common.objects.NearbyDriverInfo;
import vn.galvevik.common.objects.RouteInfoData;
import vn.galvevik.customview.ActionSheet;
import vn.galvevik.customview.AlertHelper;
import vn.galvevik.customview.CancelReasonSheet;
import vn.galvevik.customview.DialogBonus;
import vn.galvevik.customview.DialogDriverFound;
import vn.galvevik.customview.DialogDriverNotFound;
import vn.galvevik.customview.InputDialog;
import vn.galvevik.customview.MessageDialog;
import vn.galvevik.customview.NoticeBanner;
import vn.galvevik.customview.OptionPickerSheet;
import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.customview.PromotionSheet;
import vn.galvevik.customview.brandmenu.BrandMenuSheet;
import vn.galvevik.customview.chat.ChatActivity;
import vn.galvevik.sytario.SytaRioService;
import vn.galvevik.sytario.PaymentActivity;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.RideHistoryDetailActivity;
import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;
import vn.galvevik.sytario.luxpackage.PaymentPackageListActivity;
import vn.galvevik.sytario.map.fragments.Step1Fragment;
import vn.galvevik.sytario.services.CloudBookingService;

/**
 * Besides hosting the booking flow, it listens to the map: a camera move start lifts the centre
 * pin, marker clicks are consumed, and camera idle and cancel do nothing. The bound view fields
 * are filled by ButterKnife in onCreateView, so they are null before that call.
 */
public class CloudMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveCanceledListener {

    public static final int defaultState = 0;

    /**
     * Map icons for the route pins and the car types; onCreateView fills each only while it is
     * still null, so a view rebuilt on the same instance keeps the icons already made.
     */
    BitmapDescriptor endMarkerIcon;
    /**
     * Handler and request of the assigned-driver location loop; startDriverLocationPolling sets
     * them and cancelDriverLocationPolling cancels and nulls both.
     */
    private Handler driverLocationHandler;
    BitmapDescriptor tertiaryMarkerIcon;
    private LoginAction driverLocationRequest;
    BitmapDescriptor autoSeat4CarIcon;
    /**
     * Handler and in-flight request of the nearby-driver loop, paired the same way by
     * startNearbyDriverPolling and cancelNearbyDriverPolling.
     */
    private Handler nearbyDriverHandler;
    BitmapDescriptor autoSeat7CarIcon;
    private LoginAction nearbyDriverRequest;
    BitmapDescriptor luxuryCarIcon;
    BitmapDescriptor seat2CarIcon;
    /**
     * Created once by showDriverNotFound and reused, so the not-found dialog is not added again
     * while it is still attached.
     */
    private DialogDriverNotFound driverNotFoundDialog;
    BitmapDescriptor taxiCarIcon;
    /**
     * Lift animations loaded in onCreateView and played on the centre pin body and its shadow each
     * time the camera starts moving.
     */
    Animation markerBodyAnimation;
    Animation markerShadowAnimation;
    /**
     * Holds the 5000 ms follow-up posted by showStep3Waiting; onClickCancel, the IDLE status
     * branch and the cancel-reason callback remove its callbacks so the follow-up cannot fire
     * after the request is gone.
     */
    Handler bookingTimeoutHandler;
    /**
     * Created on first use by showMoreRequestOptions; resetBooking sets it to null so the next
     * booking opens a fresh note dialog.
     */
    InputDialog moreRequestOptionsDialog;
    /**
     * Set when the permission dialog sends the user to the app settings; onResume reads it once to
     * close the activity if the permission is still missing, then clears it.
     */
    private boolean returnedFromSettings;
    /**
     * Counts how often the location permission dialog has been shown on this fragment instance;
     * nothing in this class lowers it again.
     */
    private int permissionDeniedCount;
    /**
     * Promotion currently applied, or null. It feeds the discount in updateBrandPrices and adds
     * promotionCode to both booking request bodies; applyFareOption and the payment result drop it
     * when it does not fit the selected fare or payment type.
     */
    PromotionObj promotion;
    /**
     * At least 30000 ms, see onCreateView.
     */
    private int requestTimeoutMs;
    // holds the map marker for the driver car
    private Marker driverMarker;
    /**
     * Request returned by the server for the active booking. Its request key is compared with the
     * key in cancel, arrival and cash-switch events so that events for other requests are ignored,
     * and its currency takes precedence over the configured unit in the fare and tip views.
     */
    CurrentRequestCarData currentRequest;
    /**
     * Last driver-found dialog added by showDriverFoundDialog, kept so cancellation and
     * resetBooking can dismiss it.
     */
    private DialogDriverFound driverFoundDialog;
    /**
     * Logs screen-view events; showStep logs only when the step actually changes.
     */
    private AnalyticsTracker analytics;
    /**
     * Full-screen loading banner shown as the view is created; showStep and the status response
     * hide it.
     */
    NoticeBanner loadingOverlay;
    /**
     * Tip picker, created on first use; the picked value goes to updateBonusDisplay.
     */
    private OptionPickerSheet bonusDialog;
    /**
     * Driver assigned to the current request, or null. Driver-location polling, calling the driver
     * and the step 5 cancel sheet read it.
     */
    private DriverInfoData driverInfo;
    /**
     * Child fragment for choosing the start address; onCreateView wires its search and map-click
     * hooks to the two find-location listeners below.
     */
    private Step1Fragment step1Fragment;
    @BindView(2131361964)
    View btCall;
    @BindView(2131361965)
    View btCallSupportCenter;
    @BindView(2131361966)
    View btCancel;
    @BindView(2131361986)
    FloatingActionButton btnMyLocation;
    @BindView(2131362051)
    CheckBox cbPti;
    /**
     * Client configuration from the session: currency unit, feature flags, hotline and country,
     * read throughout the fragment.
     */
    AppConfigStore appConfig;
    /**
     * Posts a status query 5000 ms after a failed one; onPause removes it so no query runs while
     * paused.
     */
    private Handler statusPollHandler;
    /**
     * One dialog slot shared by the alert, retry, error and permission dialogs; each of those
     * dismisses the previous dialog before creating a new one, so at most one of them is up.
     */
    MessageDialog messageDialog;
    @BindView(2131362265)
    ImageView imPromoCode;
    @BindView(2131362264)
    ImageView imageViewBonus;
    /**
     * Both pay-type images receive the same icon from refreshPaymentMethod or bindCurrentRequest.
     */
    @BindViews({2131362262, 2131362263})
    List<ImageView> imageViewPayType;
    @BindView(2131362257)
    ImageView imgPickScheduleTime;
    @BindView(2131362269)
    ImageView imvAvatar;
    /**
     * Bottom sheet listing the fares; picking one runs applyFareOption. fetchFareConfig clears and
     * refills its adapter.
     */
    private BrandMenuSheet brandMenu;
    /**
     * Card used for payment, or null for cash; resolvePaymentType maps it to the request's
     * transactionType.
     */
    private Card selectedCard;
    /**
     * Key the server returned for the immediate booking in progress; confirmPickupRequest does
     * nothing while it is null, and cancellation or an IDLE status clears it.
     */
    private String requestKey;
    /**
     * Child map fragment; setFindingCarMode toggles clicks on its view.
     */
    private SupportMapFragment mapFragment;
    @BindView(2131361955)
    Button mBtnPickLuxury;
    @BindView(2131361956)
    Button mBtnPickScheduleTime;
    @BindView(2131362006)
    View mButtonBack;
    @BindView(2131361967)
    View mButtonCancelRoute;
    @BindView(2131361974)
    View mButtonControl;
    @BindView(2131362077)
    View mContainerBookButton;
    @BindView(2131362085)
    View mContainerScheduleButton;
    @BindView(2131362985)
    View mDetailFareView;
    @BindView(2131362631)
    View mFareLoading;
    @BindView(2131362987)
    View mFindingCarView;
    @BindViews({2131362275, 2131362276})
    List<ImageView> mImageViewBrandLogo;
    @BindView(2131362986)
    View mInsuranceProgramView;
    @BindView(2131362368)
    View mMapViewTopLayer;
    @BindView(2131362953)
    View mPromotionView;
    @BindView(2131362651)
    SpinKitView mSpinKitView;
    @BindViews({2131362778, 2131362780})
    List<TextView> mTextViewBrandGroup;
    @BindViews({2131362779, 2131362781})
    List<TextView> mTextViewBrandItemName;
    @BindViews({2131362876, 2131362888})
    List<TextView> mTextViewCurrency;
    @BindView(2131362747)
    TextView mTextViewEndLocation;
    @BindView(2131362887)
    TextView mTextViewFareAmount;
    @BindView(2131362743)
    TextView mTextViewInfoEndLocation;
    @BindView(2131362744)
    TextView mTextViewInfoStartLocation;
    @BindView(2131362748)
    TextView mTextViewStartLocation;
    @BindView(2131362891)
    TextView mTextViewStep3Tip;
    @BindView(2131362889)
    TextView mTextViewStep3TipCurrency;
    @BindView(2131363016)
    View mToolbarView;
    @BindView(2131361998)
    FloatingActionButton mTrafficButton;
    @BindView(2131362991)
    View mViewMapRouteInfo;
    @BindView(2131362237)
    View mViewNewMessage;
    @BindView(2131362992)
    View mViewStep1;
    @BindView(2131362993)
    View mViewStep2;
    @BindView(2131362995)
    View mViewStep3;
    @BindView(2131363007)
    View mViewStep3Action;
    @BindView(2131363008)
    View mViewStep3DriverInfo;
    @BindView(2131363009)
    View mViewStep3RequestInfo;
    @BindViews({2131363010, 2131363011})
    List<View> mViewStep3TipInfo;
    @BindView(2131362376)
    View markerBodyView;
    @BindView(2131362652)
    View markerLoadingView;
    @BindView(2131362378)
    View markerShadowView;
    /**
     * Shared image loader used to fetch the car icon images.
     */
    ImageLoader imageLoader;
    /**
     * Time of the last status query; refreshCurrentStatus(true) returns early within 5000 ms of
     * it.
     */
    private long lastLocationRequestTime;
    /**
     * Avatar options built in onCreateView without caching; because this is already set, the
     * cached options that showDriverInfo builds only when the field is null are not reached.
     */
    DisplayImageOptions avatarOptions;
    /**
     * Sheet for choosing a cancel reason at step 5, created on first use by onClickCancel.
     */
    CancelReasonSheet cancelDialog;
    /**
     * Spinner dialog shown while a scheduled booking is sent or while a requested car is still
     * unknown locally.
     */
    ProgressHelper searchingIndicator;
    private DateTimePicker schedulePicker;
    /**
     * Local store for the persisted step, tip prompt time, distance padding, request timeout,
     * saved JSON and message flags; onPause and showErrorMessage call its clear().
     */
    CityRepository preferences;
    private ActionSheet scheduleDialog;
    /**
     * Null until onMapReady stores the map.
     */
    GoogleMap map;
    /**
     * Chosen pickup time for a scheduled booking, or null; it only counts when the selected mode
     * is not FAST_BIKE.
     */
    Date scheduledPickupTime;
    @BindView(2131362539)
    RatingBar ratingBar;
    @BindView(2131362573)
    View rlRequestScheduleTrip;
    @BindView(2131362865)
    TextView textViewBonus;
    @BindView(2131362864)
    TextView tvBienSoXe;
    @BindViews({2131362862, 2131362887})
    List<TextView> tvBrandAmount;
    @BindView(2131362711)
    TextView tvConnectStatus;
    @BindView(2131362883)
    TextView tvFareMethodSelected;
    @BindView(2131362894)
    TextView tvNameCar;
    @BindView(2131362896)
    TextView tvNameDriver;
    @BindViews({2131362898})
    List<TextView> tvOldAmount;
    @BindView(2131362847)
    TextView tvPickedTime;
    @BindView(2131362905)
    TextView tvPromoCode;
    @BindView(2131362782)
    TextView tvStep3Mess;
    @BindView(2131362920)
    TextView tvTaxiBrand;
    @BindViews({2131362886, 2131362890})
    List<TextView> tv_select_type_pay;
    @BindView(2131362879)
    TextView txDriverPhone;
    // current directions
    DirectionsObj directions;
    @BindViews({2131362876, 2131362862})
    List<View> vAmountByBrand;
    @BindView(2131362942)
    View viewTip;
    // Holds the current map marker for the start-address
    Marker startMarker;
    // Holds the current map marker for the end-address
    Marker endMarker;
    /**
     * Replaced on every initLocationClient call.
     */
    FusedLocationProviderClient locationClient;
    BitmapDescriptor startMarkerIcon;
    /**
     * Callback of the last requestLocationUpdates call; initLocationClient removes it from the new
     * client and nulls it.
     */
    private LocationCallback locationCallback;
    /**
     * Current step: 0 and 1 address choice, 2 route and fares, 3 request sent and awaiting
     * confirmation, 4 requesting a car, 5 driver assigned, 6 on trip, matching the status mapping
     * in refreshCurrentStatus. Only showStep assigns it.
     */
    int bookingStep = 0;
    AddressObj startAddress = null;
    AddressObj endAddress = null;
    /**
     * Street-level zoom for pickup views; setupMap starts at defaultZoom minus zoomOffset, 18.5 −
     * 2.0 = 16.5.
     */
    private float defaultZoom = 18.5F;
    private float zoomOffset = 2.0F;
    /**
     * Free-text note from showMoreRequestOptions, sent as note in both request bodies;
     * resetBooking empties it.
     */
    private String requestNote = "";
    /**
     * Code shown on the promotion row and sent as promotionCode, only while promotion is non-null.
     */
    private String promoCode = "";
    /**
     * Fare option picked in the brand menu; onCreateView and resetBooking fall back to
     * RideOption.defaultOption() when it is null.
     */
    private RideOption selectedFareOption = null;
    /**
     * Nearby driver markers keyed by sytario id; emptied by clearDriverMarkers.
     */
    private HashMap<String, Marker> driverMarkers = new HashMap<>();
    /**
     * When true, onResume queries the server status; when false, onResume only re-applies polling
     * for the current step. onResume sets it to true after every call. It is cleared before opening
     * screens whose return should not trigger a status query.
     */
    boolean skipNextResume = false;
    /**
     * Tip picked by the user and sent as tip; zero means no tip and is what lets canProceedBooking
     * show its tip prompts.
     */
    private int tipAmount = 0;
    /**
     * True when the activity was opened with SHOW_CHAT; showDriverInfo opens the chat while it is
     * set, and onClickChat clears it, so the chat opens once.
     */
    private boolean openChatOnResume = false;
    /**
     * Lists handed to the promotion sheet created in onCreateView.
     */
    private List<LocPromotion> promotions = new ArrayList<>();
    private List<LocPromotion> serviceSelected = new ArrayList<>();
    /**
     * Time of the last LocationReporter call, used to throttle reports.
     */
    private long lastLocationUpdateMs = 0L;
    /**
     * Traffic layer state toggled by onClickTraffic.
     */
    private boolean trafficEnabled = false;
    /**
     * Becomes CLOUD after a parsed status response; showStep(4) appends "..." to the requesting
     * message only while it is GROUND.
     */
    private String requestSource = "GROUND";
    // holds temporary markers created while drawing the routes or other stuff
    private List<Marker> temporaryMarkers = new ArrayList<>();
    /**
     * One delay shared by both polling runnables. It is 200 ms for the first run. A nearby-driver
     * run sets it to 10000 ms and a driver-location run sets it to 5000 ms, so a later call of
     * either start method waits that long. Cancelling either loop, or onResume, puts it back to
     * 200 ms.
     */
    private long retryDelayMs = 200L;

    /**
     * Shows the new-message badge when a chat message broadcast arrives; onClickChat hides it
     * again.
     */
    BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CloudMapFragment.this.mViewNewMessage.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Routes push notifications by category. A missing category throws on equals and the catch
     * drops the broadcast. ON_TRIP while already at step 6 falls to the last branch, where neither
     * ARRIVED nor SWITCH_TO_CASH_PAYMENT matches, so nothing happens.
     */
    BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String category = intent.getStringExtra("category");
                if (category.equals("FINISH_ROUTE")) {
                    RideHistoryDetailActivity.start(getActivity(), intent.getStringExtra("routeId"));
                } else if (category.equals("PORTAL_CANCEL_REQUEST")) {
                    showAlertDialog(intent.getStringExtra("message"));
                    resetBooking(true);
                } else if (category.equals("CANCEL_REQUEST_CAR")) {
                    onRequestCancelled(CloudMapFragment.this, intent.getStringExtra("requestKey"),
                            intent.getStringExtra("reason"));
                } else if (category.equals("ON_TRIP") && bookingStep != 6) {
                    refreshStatus(CloudMapFragment.this);
                } else {
                    // ARRIVED shows its message only when the key matches the current request;
                    // otherwise it reaches the cash check below, which cannot match, and is
                    // ignored.
                    if (category.equals("ARRIVED")) {
                        CurrentRequestCarData request = currentRequest;
                        if (request != null && request.getRequestKey().equals(intent.getStringExtra("requestKey"))) {
                            showAlertDialog(intent.getStringExtra("message"));
                            return;
                        }
                    }
                    if (category.equals("SWITCH_TO_CASH_PAYMENT")) {
                        switchToCashPayment(CloudMapFragment.this, intent.getStringExtra("requestKey"));
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Runs a status query with the duplicate guard when the socket reconnects, so a reconnection
     * within 5000 ms of the last query is skipped.
     */
    private BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // đồng bộ trạng thái đơn hàng
            refreshCurrentStatus(true);
        }
    };

    /**
     * Handles socket events on the fcb/jwf topic: STATUS_CHANGE queries status without the 5000 ms
     * guard, DRIVER_CANCELED runs the cancel flow for the key in the body.
     */
    private BroadcastReceiver sytaRioEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PushMessage message = SytaRioService.getSerializedData(intent);
                if (message != null && message.getEvent() != null) {
                    if (message.getEvent().equals("STATUS_CHANGE")) {
                        refreshStatus(CloudMapFragment.this);
                    } else if (message.getEvent().equals("DRIVER_CANCELED")) {
                        // A body without requestKey or reason throws and the catch drops the
                        // event.
                        com.google.gson.JsonObject body = message.getBody().getAsJsonObject();
                        onRequestCancelled(CloudMapFragment.this, body.get("requestKey").getAsString(), body.get("reason").getAsString());
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Handles the booking service's stop broadcast. IDLE with a known route shows driver-not-found
     * and keeps the route; IDLE without one resets everything; any other status needs both a
     * driver and a request to jump to step 5. A missing status or bad extra throws and falls back
     * to a fresh status query.
     */
    private BroadcastReceiver bookingStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The searching spinner is closed first so it does not stay over the result
                // dialogs.
                ProgressHelper indicator = searchingIndicator;
                if (indicator != null && indicator.isShowing()) {
                    searchingIndicator.dismiss();
                }
                String status = intent.getStringExtra("status");
                DriverInfoData driver = (DriverInfoData) intent.getSerializableExtra("driver");
                CurrentRequestCarData request = (CurrentRequestCarData) intent.getSerializableExtra("request");
                if (status.equals("IDLE")) {
                    if (directions != null) {
                        showDriverNotFound(CloudMapFragment.this);
                    } else {
                        resetBooking(true);
                    }
                } else if (driver != null && request != null) {
                    driverInfo = driver;
                    // currentRequest is set before showDriverInfo, which reads its request key to
                    // connect the chat channel.
                    currentRequest = request;
                    showDriverFoundDialog(CloudMapFragment.this, driverInfo);
                    showDriverInfo(CloudMapFragment.this, driverInfo);
                    // bindCurrentRequest runs before showStep(5) so the route pins and fare are in
                    // place when the step panels switch.
                    bindCurrentRequest(currentRequest, true);
                    showStep(5);
                }
            } catch (Exception e) {
                refreshStatus(CloudMapFragment.this);
            }
        }
    };

    BroadcastReceiver sytaRioServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Map-click handler of the start step: opens the address search with type 2 and mode 1 and a
     * shared-element transition on the end-address box.
     */
    View.OnClickListener findLocationTransitionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ComponentActivity context = getActivity();
            View sharedView = getView().findViewById(R.id.container_search_end_address);
            AddressObj start = startAddress;
            AddressObj end = endAddress;
            Intent intent = new Intent(context, FindLocationActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("start", start);
            intent.putExtra("end", end);
            intent.putExtra("mode", 1);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, sharedView, "TransitionAnimation");
            // The result arrives in onActivityResult under request code 7001.
            context.startActivityForResult(intent, 7001, options.toBundle());
            skipNextResume = false;
        }
    };

    /**
     * Search-end handler of the start step; FindLocationActivity starts the same search with type
     * 2, passing both current addresses.
     */
    View.OnClickListener findLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity act = getActivity();
            View sharedView = getView().findViewById(R.id.container_search_end_address);
            FindLocationActivity.launchWithTransition(act, sharedView, 2, startAddress, endAddress);
            skipNextResume = false;
        }
    };

    /**
     * Builds the message from the request-error title followed by the localized cancel reason, or
     * the title alone when the reason is empty, shows it as a child dialog and then clears the
     * stored preferences.
     */
    private void showErrorMessage(String reason) {
        String title = getString(R.string.cloudbook_message_error_request_car);
        String message = !TextUtils.isEmpty(reason)
                ? new StringBuilder(title).append(Utils.getCancelReason(
                FastMamaApplication.getInstance().getApplicationContext(), reason)).toString()
                : title;
        BindingUtils.resumeFragments(getParentFragmentManager());
        Dialog.withMessage(message).showDialog(getChildFragmentManager());
        preferences.clear();
    }

    /**
     * Shows a plain message in the shared dialog slot. The dialog is marked non-dismissible and
     * its secondary button closes it; any failure, such as a detached fragment with no context, is
     * swallowed.
     */
    private void showAlertDialog(String message) {
        try {
            if (messageDialog != null) {
                messageDialog.dismiss();
            }
            messageDialog = new MessageDialog(getContext());
            messageDialog.setHeaderText(getString(R.string.i_understand));
            messageDialog.setMessage(message);
            messageDialog.setDismissible(false);
            messageDialog.setSecondaryButtonText(getString(R.string.cancel));
            messageDialog.setSecondaryButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CloudMapFragment.this.messageDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            messageDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows or hides the searching spinner and disables the schedule-trip row while a scheduled
     * booking is being sent, so it cannot be tapped twice.
     */
    protected void setBookingLoading(boolean isLoading) {
        if (isLoading) {
            this.searchingIndicator.show(null);
            this.rlRequestScheduleTrip.setEnabled(false);
        } else {
            this.searchingIndicator.dismiss();
            this.rlRequestScheduleTrip.setEnabled(true);
        }
    }

    /**
     * Stops the assigned-driver loop: cancels the request in flight, drops the pending runnable,
     * removes the driver's car marker and puts the shared delay back to 200 ms so the next start
     * polls quickly.
     */
    final void cancelDriverLocationPolling() {
        LoginAction request = driverLocationRequest;
        if (request != null) {
            request.cancel();
            driverLocationRequest = null;
        }
        Handler handler = driverLocationHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            driverLocationHandler = null;
        }
        clearPickupMarker();
        retryDelayMs = 200L;
    }

    /**
     * Stops the nearby-driver loop the same way and removes every nearby marker;
     * clearDriverMarkers also removes the assigned driver's marker.
     */
    final void cancelNearbyDriverPolling() {
        LoginAction request = nearbyDriverRequest;
        if (request != null) {
            request.cancel();
            nearbyDriverRequest = null;
        }
        Handler handler = nearbyDriverHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            nearbyDriverHandler = null;
        }
        clearDriverMarkers();
        retryDelayMs = 200L;
    }

    /**
     * Acts only when the event's key matches the current request: marks the request as not
     * card-linked, stores payment method 0, redraws the payment row, queries status without the
     * duplicate guard and tells the user. currentRequest must be non-null here.
     */
    static void switchToCashPayment(CloudMapFragment fragment, String requestKey) {
        if (!TextUtils.isEmpty(requestKey) && requestKey.equals(fragment.currentRequest.getRequestKey())) {
            fragment.currentRequest.setIsLinkCard("0");
            fragment.preferences.setPaymentMethod(0);
            fragment.refreshPaymentMethod();
            fragment.refreshCurrentStatus(false);
            fragment.showAlertDialog(fragment.getString(R.string.cfcb_msg_paymethod_changed));
        }
    }

    /**
     * Switches the bottom bar to the scheduled layout: hides the luxury and book buttons, shows
     * the schedule container and the picked time in relative form.
     */
    private void setScheduledTime(Date date) {
        this.scheduledPickupTime = date;
        this.mBtnPickLuxury.setVisibility(View.GONE);
        this.mContainerBookButton.setVisibility(View.GONE);
        this.mContainerScheduleButton.setVisibility(View.VISIBLE);
        this.tvPickedTime.setText(Utils.formatRelativeDateTime(date));
    }

    /**
     * Same test updateBookingButtons uses for the scheduled layout, so the tip dialog's dismiss
     * path books the way the buttons showed. selectedFareOption must be non-null whenever a time
     * is set.
     */
    static boolean isScheduledBooking(CloudMapFragment fragment) {
        return fragment.scheduledPickupTime != null
                && !"FAST_BIKE".equals(fragment.selectedFareOption.getMode());
    }

    /**
     * Stores the tip and styles the tip row: a non-zero tip shows the formatted amount in the
     * primary colour, zero shows the grey prompt. updateTipDisplay runs after the try block, so
     * the step 3 tip rows update even if this row fails.
     */
    private void updateBonusDisplay(int tipAmount) {
        try {
            this.tipAmount = tipAmount;
            if (tipAmount != 0) {
                imageViewBonus.setImageResource(R.drawable.ic_icomoon_orange);
                textViewBonus.setText(TextFormat.formatBytes(this.tipAmount));
                textViewBonus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                imageViewBonus.setImageResource(R.drawable.ic_icomoon_grey);
                textViewBonus.setText(R.string.cfcb_msg_fee_select);
                textViewBonus.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_lite));
            }
        } catch (Exception e) {
        }
        updateTipDisplay(tipAmount);
    }

    /**
     * Fills the fare row from the selected option. value1 is the discounted meter-to-fare range
     * plus insurance when PTI is checked; value2 is the undiscounted range plus insurance, or the
     * fixed fare at both ends for AUTO options with a fixed fare. Equal strings hide the
     * struck-through old price. directions must be set whenever the option has a fare.
     */
    final void updateBrandPrices() {
        ButterKnife.apply(mTextViewBrandGroup, BindingUtils.textSetter, selectedFareOption.getId());
        ButterKnife.apply(mTextViewCurrency, BindingUtils.textSetter, appConfig.getCurrencyUnit());
        ButterKnife.apply(mImageViewBrandLogo, BindingUtils.imageDrawableSetter, selectedFareOption.getIcon());
        tvFareMethodSelected.setText(getString(
                selectedFareOption.getFareMethod().equals("AUTO")
                        ? R.string.cfcb_fare_method_auto
                        : R.string.cfcb_fare_method_meter));
        ButterKnife.apply(mTextViewBrandItemName, BindingUtils.visibilitySetter, selectedFareOption.getMode().equals("JUST_GO"));
        FareInfo item = selectedFareOption.getFare();
        if (item != null) {
            long checkedValue;
            if (cbPti.isChecked()) {
                checkedValue = FcbConfig.getInstance().getAmountInsurance();
            } else {
                checkedValue = 0L;
            }
            boolean isAuto = item.getFareMethod().equals("AUTO");
            // The distance passed to the discount is divided by 1000. Example on a METER option
            // with meter 50000, fare 60000 and insurance 2000: if computeDiscount returns 5000 and
            // 6000, value1 is the range 47000 to 56000 and value2 52000 to 62000, so both prices
            // show.
            long meterAmt = DiscountCalculator.computeDiscount(item.getMeterFare(), promotion, isAuto,
                    directions.getDistance() / 1000.0F);
            long autoAmt = DiscountCalculator.computeDiscount(item.getFare(), promotion, isAuto,
                    directions.getDistance() / 1000.0F);
            String value1 = TextFormat.formatRange(item.getMeterFare() - meterAmt + checkedValue,
                    item.getFare() - autoAmt + checkedValue, false);
            String value2 = TextFormat.formatRange(
                    isAuto && item.getFixedFare() > 0L ? item.getFixedFare() : item.getMeterFare() + checkedValue,
                    isAuto && item.getFixedFare() > 0L ? item.getFixedFare() : item.getFare() + checkedValue, false);
            if (value1.equals(value2)) {
                ButterKnife.apply(tvBrandAmount, BindingUtils.textSetter, value1);
                ButterKnife.apply(tvOldAmount, BindingUtils.visibilitySetter, Boolean.FALSE);
            } else {
                ButterKnife.apply(tvBrandAmount, BindingUtils.textSetter, value1);
                ButterKnife.apply(tvOldAmount, BindingUtils.textSetter, value2);
                ButterKnife.apply(tvOldAmount, BindingUtils.visibilitySetter, Boolean.TRUE);
            }
        }
    }

    /**
     * Shows the fare with the request's currency, or the configured unit before a request exists.
     * The literal "---" bypasses number formatting; bindCurrentRequest passes it for METER
     * requests.
     */
    private void updateFareAmount(String fareAmount) {
        ButterKnife.apply(mTextViewCurrency, BindingUtils.textSetter, currentRequest != null
                ? currentRequest.getCurrency() : appConfig.getCurrencyUnit());
        if (fareAmount.equals("---")) {
            mTextViewFareAmount.setText("---");
        } else {
            mTextViewFareAmount.setText(TextFormat.formatParsedNumber(fareAmount,
                    currentRequest != null ? currentRequest.getCurrency() : null, false, true));
        }
    }

    /**
     * Applies a fare picked in the brand menu, then checks the applied promotion. A ONEPRICE
     * promotion with a METER option is dropped; otherwise the promotion's transport-type list must
     * contain the option's type, an empty list allowing every type. Nearby polling restarts last
     * so the markers follow the new option.
     */
    public static void applyFareOption(CloudMapFragment fragment, RideOption fareObj) {
        fragment.selectedFareOption = fareObj;
        fragment.updateBookingButtons();
        fragment.updateBrandPrices();
        PromotionObj promotion = fragment.promotion;
        if (promotion != null) {
            if (!promotion.getPriceType().equals("ONEPRICE")
                    || !fragment.selectedFareOption.getFareMethod().equals("METER")) {
                List<String> transportType = fragment.promotion.listJsonTransportType;
                String type = fragment.selectedFareOption.getTransportType();
                boolean valid = true;
                try {
                    // A null list throws here and the catch leaves valid true, so the promotion
                    // stays. Example: list ["CAR"] and type "BIKE" give valid false and drop it.
                    transportType.toString();
                    transportType.contains(type);
                    if (transportType.size() != 0) {
                        valid = transportType.contains(type);
                    }
                } catch (Exception ignored) {
                }
                if (!valid) {
                    fragment.resetPromotion();
                    AlertHelper.showMessage(fragment.getString(R.string.error_apply_promotion_payment), fragment.getContext());
                    fragment.loadingOverlay.hide();
                }
            } else {
                fragment.resetPromotion();
                AlertHelper.showMessage(fragment.getString(R.string.error_apply_promotion_payment), fragment.getContext());
                fragment.loadingOverlay.hide();
            }
        }
        fragment.cancelNearbyDriverPolling();
        fragment.startNearbyDriverPolling();
    }

    /**
     * Shows the selected addresses and draws their start and end markers
     */
    private void setRouteAddresses(AddressObj start, AddressObj end) {
        this.startAddress = start;
        this.endAddress = end;
        // An address without a local name is shown as the current-location label, for the start
        // and end rows alike.
        if (TextUtils.isEmpty(start.getFullNameLocal())) {
            mTextViewInfoStartLocation.setText(R.string.txt_current_location);
        } else {
            mTextViewInfoStartLocation.setText(startAddress.getFullNameLocal());
        }
        if (TextUtils.isEmpty(this.endAddress.getFullNameLocal())) {
            mTextViewInfoEndLocation.setText(R.string.txt_current_location);
        } else {
            mTextViewInfoEndLocation.setText(endAddress.getFullNameLocal());
        }
        this.updateRouteMarker(1, start);
        this.updateRouteMarker(2, end);
    }

    /**
     * Reads the active card from the session and shows its icon with "*" plus the last four digits
     * of its PAN, e.g. "*1234"; with no card the row shows the cash icon and label.
     */
    private void refreshPaymentMethod() {
        this.selectedCard = SessionManager.getInstance().getActive();
        new com.google.gson.Gson().toJson(this.selectedCard);
        ButterKnife.apply(imageViewPayType, BindingUtils.imageResourceSetter,
                this.selectedCard != null ? PaymentIconMapper.iconFor(this.selectedCard.getCardType()) : R.drawable.ic_cash);
        ButterKnife.apply(tv_select_type_pay, BindingUtils.textSetter, this.selectedCard != null
                ? new StringBuilder("*").append(this.selectedCard.getPan()
                .substring(this.selectedCard.getPan().length() - 4)).toString()
                : getString(R.string.cash));
    }

    /**
     * With shouldApply the code and promotion are stored and the promo row is highlighted;
     * otherwise both are cleared and the row greyed. Either way prices are recomputed and the
     * brand menu adapter gets the promotion with the route distance, so directions and brandMenu
     * must be set.
     */
    static void applyPromotion(CloudMapFragment fragment, boolean shouldApply, PromotionObj promotion, String promoCode) {
        if (shouldApply) {
            fragment.promoCode = promoCode;
            new com.google.gson.Gson();
            fragment.promotion = promotion;
            fragment.tvPromoCode.setText(fragment.promoCode);
            fragment.tvPromoCode.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.colorPrimary));
            fragment.imPromoCode.setImageResource(R.drawable.ic_promo_orange);
            promotion.getCode();
            fragment.promotion.getCode();
        } else {
            fragment.promoCode = "";
            fragment.promotion = null;
            fragment.tvPromoCode.setText(fragment.getText(R.string.promotion_code));
            fragment.tvPromoCode.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.text_color_lite));
            fragment.imPromoCode.setImageResource(R.drawable.ic_promo_white);
        }
        fragment.updateBrandPrices();
        fragment.brandMenu.getAdapter().setPromotion(fragment.promotion, fragment.directions.getDistance());
    }

    /**
     * Chooses polling for the current step. Below 3 it polls nearby drivers, stops driver
     * tracking, clears the booking notification, disconnects the driver chat and closes any cancel
     * sheet. From 3 it stops nearby polling and starts driver tracking, which does nothing until a
     * driver is known and the step is at least 5.
     */
    private void onBookingStateChanged() {
        if (bookingStep < 3) {
            startNearbyDriverPolling();
            cancelDriverLocationPolling();
            clearBookingNotification(getContext());
            stopBookingService();
            CancelReasonSheet dialog = this.cancelDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            cancelNearbyDriverPolling();
            startDriverLocationPolling();
        }
    }

    /**
     * Stores the driver, connects the chat channel with the driver for the request key, opens a
     * pending chat and fills the driver card. currentRequest must be set.
     */
    static void showDriverInfo(CloudMapFragment fragment, DriverInfoData driverInfo) {
        fragment.driverInfo = driverInfo;
        DriverChannel.getInstance().connect(fragment.getContext(), fragment.driverInfo.getDriverId(),
                String.valueOf(fragment.currentRequest.getRequestKey()));
        fragment.driverInfo.getVehicleId();
        PackageStore.getInstance().getPassengerId();
        // A pending SHOW_CHAT request opens the chat as soon as a driver is known.
        if (fragment.openChatOnResume) {
            fragment.onClickChat();
        }
        String avatarUrlPicture = fragment.driverInfo.getAvatarUrl();
        if (!TextUtils.isEmpty(fragment.driverInfo.getAvatarUrl())) {
            if (fragment.avatarOptions == null) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.cacheInMemory(true);
                builder.cacheOnDisk(false);
                builder.showImageForEmptyUri(R.drawable.ic_avatar);
                builder.showImageOnFail(R.drawable.ic_avatar);
                fragment.avatarOptions = builder.build();
            }
            // A relative avatar path is prefixed with ApiConfig.BASE_URL; a value starting with
            // http is used as given.
            String avatarUrl = !fragment.driverInfo.getAvatarUrl().startsWith("http")
                    ? ApiConfig.BASE_URL + fragment.driverInfo.getAvatarUrl() : avatarUrlPicture;
            ImageLoader.getInstance().displayImage(avatarUrl, fragment.imvAvatar, fragment.avatarOptions);
        }
        if (!TextUtils.isEmpty(fragment.driverInfo.getFullName())) {
            fragment.tvNameDriver.setText(fragment.driverInfo.getFullName());
        }
        if (!TextUtils.isEmpty(fragment.driverInfo.getCarNo())) {
            fragment.tvBienSoXe.setText(fragment.driverInfo.getCarNo());
        }
        if (!TextUtils.isEmpty(fragment.driverInfo.getBrand())) {
            fragment.tvNameCar.setText(fragment.driverInfo.getBrand());
        }
        if (!TextUtils.isEmpty(fragment.driverInfo.getTaxiBrandName())) {
            fragment.tvTaxiBrand.setText(fragment.driverInfo.getTaxiBrandName());
            fragment.tvTaxiBrand.setVisibility(View.VISIBLE);
        } else {
            fragment.tvTaxiBrand.setText("");
            fragment.tvTaxiBrand.setVisibility(View.GONE);
        }
        // The rating arrives as text and is parsed as a float; an empty rating shows 5 stars.
        if (!TextUtils.isEmpty(fragment.driverInfo.getRating())) {
            fragment.ratingBar.setRating(Float.parseFloat(fragment.driverInfo.getRating()));
        } else {
            fragment.ratingBar.setRating(5.0F);
        }
        if (!TextUtils.isEmpty(fragment.driverInfo.getMobile())) {
            fragment.txDriverPhone.setText(Utils.formatPhoneNumber(fragment.driverInfo.getMobile()));
        }
    }

    /**
     * Turns a nearby car toward its new fix and glides it there over 9500 ms, a little less than
     * the 10000 ms between nearby polls, so each move ends before the next fix. Bad coordinates
     * throw and leave the marker where it was.
     */
    private void moveDriverMarker(Marker marker, NearbyDriverInfo gps) {
        try {
            LatLng pos = new LatLng(Double.parseDouble(gps.getLatitude()), Double.parseDouble(gps.getLongitude()));
            MapsUtils.rotateMarkerToward(marker, pos);
            MapsUtils.animateMarkerTo(map.getProjection(), pos, marker, 9500L);
            gps.getSytarioId();
            marker.getRotation();
            double lat = marker.getPosition().latitude;
            double lng = marker.getPosition().longitude;
        } catch (Exception error) {
        }
    }

    /**
     * Shows the car-not-found message in the shared dialog slot; its secondary button is handled
     * by DismissClickListener for this fragment.
     */
    static void showRetryDialog(CloudMapFragment fragment) {
        if (fragment.messageDialog != null) {
            fragment.messageDialog.dismiss();
        }
        fragment.messageDialog = new MessageDialog(fragment.getContext());
        fragment.messageDialog.setHeaderText(fragment.getString(R.string.i_understand));
        fragment.messageDialog.setMessage(fragment.getString(R.string.msg_not_found_car));
        fragment.messageDialog.setDismissible(false);
        fragment.messageDialog.setSecondaryButtonText(fragment.getString(R.string.cancel));
        fragment.messageDialog.setSecondaryButtonListener(new DismissClickListener(fragment));
        fragment.messageDialog.show();
    }

    /**
     * With true, clicks on mapFragment.getView() are turned off. mFindingCarView stays hidden until
     * the callback's onFinish() runs after the 300 ms call. With false, clicks are turned back on
     * and the view is hidden.
     */
    private void setFindingCarMode(boolean shouldEnable) {
        if (shouldEnable) {
            if (this.mapFragment != null && this.mapFragment.getView() != null) {
                this.mapFragment.getView().setClickable(false);
                // Gestures are switched off together with clicks, and only when the map view
                // exists.
                map.getUiSettings().setAllGesturesEnabled(false);
            }
            this.mFindingCarView.setVisibility(View.GONE);
            // The camera centres on the pickup point at defaultZoom over 300 ms before the
            // finding-car overlay appears.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(startAddress.getLat(), startAddress.getLng()), defaultZoom), 300,
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mFindingCarView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            btnMyLocation.hide();
        } else {
            if (this.mapFragment != null && this.mapFragment.getView() != null) {
                this.mapFragment.getView().setClickable(true);
                map.getUiSettings().setAllGesturesEnabled(true);
                // Tilt and rotate stay off when gestures return, matching setupMap.
                map.getUiSettings().setTiltGesturesEnabled(false);
                map.getUiSettings().setRotateGesturesEnabled(false);
            }
            this.btnMyLocation.show();
            this.mFindingCarView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tip on the step 3 panel in the request's currency, or the configured unit without
     * a request; the tip rows are hidden when the tip is 0.
     */
    private void updateTipDisplay(int tipAmount) {
        try {
            String currency;
            if (currentRequest != null) {
                currency = currentRequest.getCurrency();
            } else {
                currency = appConfig.getCurrencyUnit();
            }
            mTextViewStep3TipCurrency.setText(currency);
            mTextViewStep3Tip.setText(TextFormat.formatNumber(tipAmount, currency, false, true));
            if (tipAmount == 0) {
                ButterKnife.apply(mViewStep3TipInfo, BindingUtils.visibilitySetter, Boolean.FALSE);
            } else {
                ButterKnife.apply(mViewStep3TipInfo, BindingUtils.visibilitySetter, Boolean.TRUE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * From step 4 the UI goes back to step 2, so the route is kept. One dialog instance is reused
     * and added only when isAdded() is false.
     */
    static void showDriverNotFound(CloudMapFragment fragment) {
        try {
            // Only step 4 is rolled back here; at other steps the dialog appears over the current
            // panels.
            if (fragment.bookingStep == 4) {
                fragment.showStep(2);
            }
            BindingUtils.resumeFragments(fragment.getParentFragmentManager());
            if (fragment.driverNotFoundDialog == null) {
                fragment.driverNotFoundDialog = DialogDriverNotFound.newInstance(new DriverNotFoundDialogListener(fragment));
            }
            if (!fragment.driverNotFoundDialog.isAdded()) {
                DialogDriverNotFound dialog = fragment.driverNotFoundDialog;
                FragmentManager fragmentManager = fragment.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialog, "dialogDriverNotFound");
                transaction.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs both addresses and uses 30 dp padding. The 600 ms follow-up call runs only in the
     * first call's onFinish() callback, using the camera zoom minus 0.6.
     */
    private void fitRouteBounds() {
        try {
            AddressObj start = this.startAddress;
            if (start != null && endAddress != null) {
                LatLngBounds.Builder lb = new LatLngBounds.Builder();
                lb.include(start.getLatLng());
                lb.include(endAddress.getLatLng());
                CameraUpdate bounds = CameraUpdateFactory.newLatLngBounds(lb.build(), Utils.dpToPx(30.0F, getContext()));
                map.animateCamera(bounds, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        GoogleMap googleMap = CloudMapFragment.this.map;
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.getCameraPosition().zoom - 0.6F), 600, null);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } catch (Exception error) {
        }
    }

    /**
     * Centres the camera on the last known location over 550 ms. When isFromFindIcon is set before
     * step 2, the start address moves to that point and the step is recomputed. With no known
     * location the null position throws and the method ends silently.
     */
    static void moveToCurrentLocation(CloudMapFragment fragment, boolean isFromFindIcon) {
        try {
            LatLng pos = MapUtils.getCurrentLocation();
            if (isFromFindIcon && fragment.bookingStep < 2) {
                double lat = pos.latitude;
                double lng = pos.longitude;
                LatLng currentLocation = new LatLng(lat, lng);
                if (fragment.startAddress == null) {
                    fragment.startAddress = new AddressObj();
                }
                // Cập nhập địa chỉ bắt đầu ở bước 1
                fragment.startAddress.setLatLng(currentLocation);
                fragment.setStepFromAddresses();
            }
            fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, fragment.defaultZoom), 550, null);
            double lat = pos.latitude;
            double lng = pos.longitude;
            // Report the position at most once every 10 seconds
            if (fragment.lastLocationUpdateMs < System.currentTimeMillis() - 10000L) {
                fragment.lastLocationUpdateMs = System.currentTimeMillis();
                LocationReporter.create(PackageStore.getInstance().getPassengerId(),
                        SessionManager.getInstance().getRegId()).report(lat, lng);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts continuous location updates with a 0 ms interval at priority 100, the high-accuracy
     * level, optionally showing the loading banner first. The callback is stored so
     * initLocationClient can remove it from the next client.
     */
    static void requestLocationUpdates(CloudMapFragment fragment, boolean isDisplayCurrentLocation) {
        try {
            if (isDisplayCurrentLocation) {
                fragment.loadingOverlay.setContent("", fragment.getString(R.string.loading), null);
                fragment.loadingOverlay.show();
            }
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(0L);
            locationRequest.setFastestInterval(0L);
            locationRequest.setPriority(100);
            LocationUpdateCallback callback = new LocationUpdateCallback(fragment, isDisplayCurrentLocation);
            fragment.locationCallback = callback;
            fragment.locationClient.requestLocationUpdates(locationRequest, callback, null);
        } catch (Exception e) {
        }
    }

    /**
     * Passes the driver to a new driver-found dialog as Gson JSON in the data argument and adds it
     * to the parent fragment manager; the dialog is kept for later dismissal.
     */
    static void showDriverFoundDialog(CloudMapFragment fragment, DriverInfoData driver) {
        BindingUtils.resumeFragments(fragment.getParentFragmentManager());
        String data = new com.google.gson.Gson().toJson(driver);
        DialogDriverFound dialog = new DialogDriverFound();
        Bundle args = new Bundle();
        args.putString("data", data);
        dialog.setArguments(args);
        fragment.driverFoundDialog = dialog;
        FragmentTransaction tx = fragment.getParentFragmentManager().beginTransaction();
        tx.add(dialog, "DialogDriverFound");
        tx.commit();
    }

    /**
     * Replaces the start (id 1) or end (id 2) pin with a new marker at the address; other ids do
     * nothing. The end pin's z-index of 3 keeps it above the start pin when they overlap, and the
     * tags mkStart and mkEnd mark them. A null map or address throws and is swallowed.
     */
    private void updateRouteMarker(int markerId, AddressObj address) {
        try {
            if (markerId == 1) {
                if (startMarker != null) {
                    startMarker.remove();
                }
                MarkerOptions options = new MarkerOptions();
                options.position(address.getLatLng());
                options.draggable(false);
                options.zIndex(2.0F);
                options.anchor(0.286F, 0.918F);
                options.icon(startMarkerIcon);
                startMarker = map.addMarker(options);
                startMarker.setTag("mkStart");
            } else if (markerId == 2) {
                if (endMarker != null) {
                    endMarker.remove();
                }
                MarkerOptions options = new MarkerOptions();
                options.position(address.getLatLng());
                options.draggable(false);
                options.zIndex(3.0F);
                options.anchor(0.286F, 0.918F);
                options.icon(endMarkerIcon);
                endMarker = map.addMarker(options);
                endMarker.setTag("mkEnd");
            }
        } catch (Exception e) {
        }
    }

    /**
     * The icon follows the selected option, not the driver's own data. The marker is stored under
     * the driver's sytario id.
     */
    private void addDriverMarker(NearbyDriverInfo gps) {
        gps.getSytarioId();
        try {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(Double.parseDouble(gps.getLatitude()), Double.parseDouble(gps.getLongitude())));
            options.icon(getVehicleIcon(selectedFareOption.getFareMethod(), selectedFareOption.getSeatType()));
            options.anchor(0.5F, 0.5F);
            options.draggable(false);
            options.flat(true);
            // Random heading in [1, 361) degrees, from Math.random() in [0, 1) times 360 plus 1.
            options.rotation((float) Math.random() * 360.0F + 1.0F);
            driverMarkers.put(gps.getSytarioId(), map.addMarker(options));
        } catch (Exception e) {
        }
    }

    /**
     * Handles a cancel only when the key matches the current request: it disconnects the driver
     * chat, shows the reason, removes the driver's marker and closes the driver-found dialog.
     */
    static void onRequestCancelled(CloudMapFragment fragment, String requestKey, String reason) {
        try {
            CurrentRequestCarData request = fragment.currentRequest;
            if (request != null && request.getRequestKey().equals(requestKey)) {
                fragment.stopBookingService();
                fragment.showErrorMessage(reason);
                fragment.clearPickupMarker();
                // The request can be sent again without picking the route when directions are known
                DirectionsObj directions = fragment.directions;
                if (directions != null && directions.getDistance() != 0.0F) {
                    fragment.currentRequest = null;
                    fragment.driverInfo = null;
                    fragment.showStep(2);
                } else {
                    fragment.resetBooking(true);
                }
                DialogDriverFound dialog = fragment.driverFoundDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the booking step from the selected addresses
     */
    private void setStepFromAddresses() {
        if (startAddress == null) {
            showStep(0);
        } else if (endAddress == null) {
            showStep(1);
        } else {
            showStep(2);
        }
    }

    /**
     * Lays out the booking buttons for the selected option. A pending schedule on a non-FAST_BIKE
     * option shows the scheduled layout; VIP shows only the luxury button; other options show the
     * book container, the book-now control as FcbConfig allows, and the schedule button for active
     * accounts unless FAST_BIKE.
     */
    private void updateBookingButtons() {
        RideOption selected = selectedFareOption;
        if (selected == null) {
            return;
        }
        if (this.scheduledPickupTime != null && !"FAST_BIKE".equals(selected.getMode())) {
            setScheduledTime(this.scheduledPickupTime);
        } else {
            this.mContainerScheduleButton.setVisibility(View.GONE);
            if (!"VIP".equals(selectedFareOption.getMode())) {
                this.mBtnPickLuxury.setVisibility(View.GONE);
                if (FcbConfig.getInstance().isShowBookNow()) {
                    mButtonControl.setVisibility(View.VISIBLE);
                } else {
                    mButtonControl.setVisibility(View.GONE);
                }
                UserProfile profile = UserProfile.getCurrent();
                if (!"FAST_BIKE".equals(selectedFareOption.getMode()) && profile != null
                        && profile.isAccountActive()) {
                    this.mBtnPickScheduleTime.setVisibility(View.VISIBLE);
                } else {
                    this.mBtnPickScheduleTime.setVisibility(View.GONE);
                }
                this.mContainerBookButton.setVisibility(View.VISIBLE);
            } else {
                this.mBtnPickLuxury.setVisibility(View.VISIBLE);
                this.mContainerBookButton.setVisibility(View.GONE);
            }
        }
        // VIP without a package opens the package list; request code 101 comes back through
        // onActivityResult.
        if ("VIP".equals(selectedFareOption.getMode()) && !PackageStore.getInstance().hasPackage()) {
            startActivityForResult(new Intent(getActivity(), PaymentPackageListActivity.class), 101);
        }
    }

    /**
     * True when the last tip prompt is more than 14400000 ms old; e.g. a prompt 5 hours ago gives
     * true, 3 hours ago false. A failing read gives false.
     */
    private boolean isPromptStale() {
        try {
            // four hours
            if (System.currentTimeMillis() > preferences.getLastTipPromptTime() + 14400000L) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Gates a booking tap. If the brand adapter cannot be read it allows the booking. Otherwise a
     * tip prompt may be shown instead, returning false; the rush-hour prompt is tried before the
     * low-fare one. Example: tip enabled, tip 0, last prompt 5 hours ago, fare 20000 with
     * maxFareShow 30000 shows the low-fare prompt. With no prompt it allows booking only when at
     * least one fare is listed.
     */
    private boolean canProceedBooking() {
        boolean hasFares;
        try {
            hasFares = brandMenu.getAdapter().getItemCount() >= 1;
        } catch (Exception e) {
            return true;
        }
        try {
            if (appConfig.isFeatureEnabled("tip")
                    && FcbConfig.getInstance().getTip().getRushHour() == 1
                    && tipAmount == 0
                    && isPromptStale()
                    && Utils.isPeakTime(System.currentTimeMillis())
                    && showBonusDialog(R.string.tip_prompt_rush_hour)) {
                // The prompt's dismiss handler in showBonusDialog continues the booking, so
                // returning false here only defers it.
                return false;
            }
            if (appConfig.isFeatureEnabled("tip")
                    && tipAmount == 0
                    && isPromptStale()
                    && selectedFareOption.getFare().getFare() <= FcbConfig.getInstance().getTip().getMaxFareShow()
                    && showBonusDialog(R.string.tip_prompt_low_fare)) {
                return false;
            }
        } catch (Exception e) {
        }
        return hasFares;
    }

    /**
     * Disconnects the driver chat channel; errors are ignored.
     */
    private void stopBookingService() {
        try {
            DriverChannel.getInstance().disconnect(getContext());
        } catch (Exception e) {
        }
    }

    /**
     * submitBookingRequest returns true as soon as the request is started, not answered, so step 3
     * shows at once; false means there was no usable route and the booking is reset.
     */
    final void requestCar() {
        try {
            if (submitBookingRequest()) {
                showStep(3);
                FastMamaApplication.getInstance().getAnalytics().logEvent("FG_PASSENGER_CAR_BOOKING_PREPARE", null);
            } else {
                resetBooking(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a scheduled trip with the same body as an immediate booking plus pickUpDateTime in
     * epoch milliseconds. Without a route of positive distance it returns before any spinner
     * shows. Error 7035 reloads fares; errors 1061 and 1062 restart at the home screen once the
     * dialog button is pressed; success shows the schedule success dialog.
     */
    private void submitScheduledBooking() {
        try {
            DirectionsObj route = this.directions;
            if (route == null || route.getDistance() <= 0.0F) {
                return;
            }
            setBookingLoading(true);
            JSONObject request = new JSONObject();
            request.put("avatarUrl", UserProfile.getCurrent().getAvatarUrl());
            // cardId is put as null for cash; JSONObject.put with a null value removes the key, so
            // cash bookings carry no cardId.
            request.put("cardId", selectedCard != null ? Long.valueOf(selectedCard.getCardId()) : null);
            request.put("distance", directions.getDistance() / 1000.0F);
            request.put("endLatitude", endAddress.getLat());
            request.put("endLongitude", endAddress.getLng());
            request.put("endLocation", TextUtils.isEmpty(endAddress.getFullNameLocal()) ? "" : endAddress.getFullNameLocal());
            request.put("fare", selectedFareOption.getFare().getFare());
            request.put("fareId", selectedFareOption.getFare().getId());
            request.put("fareMethod", selectedFareOption.getFare().getFareMethod());
            request.put("fareToken", selectedFareOption.getFare().getToken());
            request.put("latitude", startAddress.getLat());
            request.put("longitude", startAddress.getLng());
            request.put("mobile", UserProfile.getCurrent().getMobile());
            request.put("name", !TextUtils.isEmpty(UserProfile.getCurrent().getName()) ? UserProfile.getCurrent().getName() : "");
            request.put("note", requestNote);
            request.put("passengerId", PackageStore.getInstance().getPassengerId());
            request.put("startLocation", !TextUtils.isEmpty(startAddress.getFullNameLocal()) ? startAddress.getFullNameLocal() : "");
            if (promotion != null) {
                request.put("promotionCode", promoCode);
            }
            request.put("requestRadius", selectedFareOption.getFare().getRequestRadius());
            request.put("tip", tipAmount);
            request.put("transactionType", resolvePaymentType());
            request.put("transportType", selectedFareOption.getFare().getTransportType());
            request.put("type", selectedFareOption.getEffectiveSeatType());
            request.put("uuid", UUID.randomUUID().toString());
            request.put("currency", appConfig.getCurrencyUnit());
            request.put("isPtiInsurance", !cbPti.isChecked() ? 0 : 1);
            request.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            request.put("pickUpDateTime", scheduledPickupTime.getTime());
            new LoginAction("cfcb.sche.trips-create-one", request, new LegacyHandler() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    setBookingLoading(false);
                    try {
                        if (errorCode != 0) {
                            if (errorCode == 7035) {
                                fetchFareConfig();
                                // Error 7035 replaces the server text with a fixed message after
                                // refetching fares.
                                errorMsg = "Fare token expired";
                            }
                            showErrorDialog(CloudMapFragment.this, errorMsg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (errorCode == 1061 || errorCode == 1062) {
                                            CloudMapFragment.this.getActivity().finishAffinity();
                                            CloudMapFragment.this.startActivity(new Intent(CloudMapFragment.this.getActivity(), HomeActivity.class));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), R.string.error_server_down, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public boolean handleResponse(com.google.gson.JsonElement res) {
                    // Success needs a non-null requestKey in the response; without one
                    // handleResponse returns false.
                    com.google.gson.JsonElement callSign = res.getAsJsonObject().get("requestKey");
                    if (callSign != null && !(callSign instanceof com.google.gson.JsonNull)) {
                        requestKey = callSign.getAsString();
                        try {
                            HashMap<String, Object> senv = new HashMap<>();
                            senv.put("from", startAddress.getLat() + "," + startAddress.getLng());
                            senv.put("to", endAddress.getLat() + "," + endAddress.getLng());
                            senv.put("requestKey", requestKey);
                            senv.put("result", 1000);
                        } catch (Exception ex) {
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onFinish() {
                    setBookingLoading(false);
                    CloudMapFragment fragment = CloudMapFragment.this;
                    // The success dialog opens on the activity's fragment manager with
                    // HistoryNavigationListener for this fragment.
                    CarScheduleSuccessDialog.newInstance(new HistoryNavigationListener(fragment)).show(fragment.getActivity().getSupportFragmentManager());
                }
            }).start();
        } catch (Exception err) {
            setBookingLoading(false);
        }
    }

    /**
     * Cancels notification 54001 and sends the mobi.sytario.fcb.FREE intent.
     */
    public static void clearBookingNotification(Context context) {
        try {
            ((NotificationManager) FastMamaApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(54001);
        } catch (Exception e) {
        }
        Intent intent = new Intent("mobi.sytario.fcb.FREE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Maps the selected card to transactionType: SYTARIO to FCC_LINK_CARD, VIMO to VIMO, any other
     * card type to BANK_LINK_CARD, and no card to CASH.
     */
    private String resolvePaymentType() {
        Card card = this.selectedCard;
        String transactionType;
        if (card != null) {
            String cardType = card.getCardType();
            transactionType = "SYTARIO".equals(cardType) ? "FCC_LINK_CARD"
                    : "VIMO".equals(cardType) ? "VIMO" : "BANK_LINK_CARD";
        } else {
            transactionType = "CASH";
        }
        return transactionType;
    }

    /**
     * Pads the route distance, stores the route and logs it. Example: distance 10000, factor 0.1
     * and cap 500 give extra 1000, which is not below the cap, so the distance becomes 10500; with
     * factor 0.02 the extra 200 is added, giving 10200. A null route throws before this.directions
     * changes.
     */
    private void applyDirections(DirectionsObj directions) {
        try {
            // Pad the route distance, capped by the configured maximum
            float extra = directions.getDistance() * this.preferences.getDistanceFactor();
            directions.getDistance();
            if (extra < this.preferences.getMaxExtraDistance()) {
                directions.setDistance(directions.getDistance() + extra);
            } else {
                directions.setDistance(directions.getDistance() + this.preferences.getMaxExtraDistance());
            }
            this.directions = directions;
            this.directions.getDistance();
            Bundle extras = new Bundle();
            extras.putFloat("distance", this.directions.getDistance() / 1000.0F);
            extras.putString("from", startAddress.getLat() + "," + startAddress.getLng());
            extras.putString("to", endAddress.getLat() + "," + endAddress.getLng());
            FastMamaApplication.getInstance().getAnalytics().logEvent("FG_PASSENGER_CAR_DIRECTION", extras);
        } catch (Exception e) {
        }
    }

    /**
     * Loads fares for the current route. onStart shows the loading row, disables the book control
     * and empties the brand list. An empty list, or error 1008, resets the booking and shows the
     * not-found dialog; other failures show a text dialog; otherwise the fares go to the brand
     * menu with the current option.
     */
    final void fetchFareConfig() {
        try {
            JSONObject params = new JSONObject();
            params.put("distance", directions.getDistance() / 1000.0F);
            params.put("latitude", startAddress.getLat());
            params.put("longitude", startAddress.getLng());
            params.put("endLatitude", endAddress.getLat());
            params.put("endLongitude", endAddress.getLng());
            new LoginAction("cfcb.fare.api-get-fare-config-v3", params, new ActionHandler() {
                List<FareInfo> fares;

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    try {
                        CloudMapFragment.this.mButtonControl.setEnabled(true);
                        if (errorCode == 1008) {
                            resetBooking(true);
                            showRetryDialog(CloudMapFragment.this);
                            return;
                        }
                        String message = errorCode == 0 ? getString(R.string.error_server_down) : errorMsg;
                        AlertDialogUtils.showTextDialog((BaseActivity) CloudMapFragment.this.getActivity(), message, true,
                                new MapActionClickListener(CloudMapFragment.this));
                    } catch (Exception e) {
                    }
                }

                @Override
                public boolean handleResponse(com.google.gson.JsonElement response) {
                    try {
                        // The service answers fare categories (as the booking screens read them); the map
                        // offers the fares of them all.
                        com.google.gson.JsonArray all = new com.google.gson.JsonArray();
                        for (com.google.gson.JsonElement category : response.getAsJsonArray()) {
                            // Each category element must hold a fares array; one without it makes
                            // the catch return false.
                            all.addAll(category.getAsJsonObject().getAsJsonArray("fares"));
                        }
                        fares = (List<FareInfo>) new com.google.gson.Gson().fromJson(all,
                                new com.google.gson.reflect.TypeToken<List<FareInfo>>() {
                                }.getType());
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }

                @Override
                protected void onStart() {
                    CloudMapFragment.this.mFareLoading.setVisibility(View.VISIBLE);
                    CloudMapFragment.this.mDetailFareView.setVisibility(View.GONE);
                    CloudMapFragment.this.mButtonControl.setEnabled(false);
                    CloudMapFragment.this.brandMenu.getAdapter().clear();
                }

                @Override
                public void onFinish() {
                    List<FareInfo> items = fares;
                    // Only an empty list counts as no fares; a null list takes the else branch.
                    if (items != null && items.isEmpty()) {
                        resetBooking(true);
                        showRetryDialog(CloudMapFragment.this);
                    } else {
                        CloudMapFragment.this.mFareLoading.setVisibility(View.GONE);
                        CloudMapFragment.this.mDetailFareView.setVisibility(View.VISIBLE);
                        CloudMapFragment.this.mButtonControl.setEnabled(true);
                        CloudMapFragment.this.brandMenu.getAdapter().setBrands(fares, selectedFareOption);
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Picks a car icon by checking in order: AUTO with SEATS4, AUTO with SEATS7, SEATS2, VIP, then
     * METER, falling back to the four-seat icon. The order decides overlaps: METER with SEATS2
     * gets the two-seat icon, METER with SEATS4 the taxi icon. Null arguments throw.
     */
    private BitmapDescriptor getVehicleIcon(String fareMethod, String vehicleType) {
        if (fareMethod.equals("AUTO") && vehicleType.equals("SEATS4")) {
            return autoSeat4CarIcon;
        }
        if (fareMethod.equals("AUTO") && vehicleType.equals("SEATS7")) {
            return autoSeat7CarIcon;
        }
        if (vehicleType.equals("SEATS2")) {
            return seat2CarIcon;
        }
        if (vehicleType.equals("VIP")) {
            return luxuryCarIcon;
        }
        if (fareMethod.equals("METER")) {
            return taxiCarIcon;
        }
        return autoSeat4CarIcon;
    }

    /**
     * Loads app config. notLoaded is read before the request, so a failure shows a dialog when the
     * config was still default or the error code is non-zero; a code-0 failure with config already
     * loaded stays silent. The booking buttons are laid out again when the call finishes.
     */
    final void fetchAppConfig() {
        boolean notLoaded = FcbConfig.getInstance().isDefault();
        new LoginAction("cfcb.psm.get-config", new JSONObject(), new FragmentHandle() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                try {
                    if (notLoaded || errorCode != 0) {
                        AlertDialogUtils.showDialogWithFallback(CloudMapFragment.this.getActivity(), errorCode, errorMsg, true,
                                new DelegatingClickListener(CloudMapFragment.this));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public boolean handleResponse(com.google.gson.JsonElement response) {
                try {
                    FcbConfig.updateConfig(response);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onFinish() {
                CloudMapFragment.this.updateBookingButtons();
            }
        }).start();
    }

    /**
     * Measures the bottom panel with an unspecified size to get its natural height and uses it as
     * bottom padding, with 80 dp on top, for the finding-car overlay, the map and the top layer,
     * so the map's centre and controls sit between toolbar and panel.
     */
    private void updateMapPadding() {
        try {
            View bottomPanel = getView().findViewById(R.id.mViewBottomLayout);
            bottomPanel.measure(0, 0);
            int bottomOffset = bottomPanel.getMeasuredHeight();
            mFindingCarView.setPadding(0, Utils.dpToPx(80.0F, getContext()), 0, bottomOffset);
            this.map.setPadding(0, Utils.dpToPx(80.0F, getContext()), 0, bottomOffset);
            mMapViewTopLayer.setPadding(0, Utils.dpToPx(80.0F, getContext()), 0, bottomOffset);
        } catch (Exception err) {
        }
    }

    /**
     * Starts one location request for the driver and keeps it so cancelDriverLocationPolling can
     * abort it; the response goes to DriverInfoResponseCallback.
     */
    static void requestDriverLocation(CloudMapFragment fragment, String driverId) {
        try {
            JSONObject params = new JSONObject();
            params.put("driverId", driverId);
            (fragment.driverLocationRequest = new LoginAction("fcb.ra.drv.get-current-location", params,
                    new DriverInfoResponseCallback(fragment))).start();
        } catch (Exception e) {
        }
    }

    /**
     * Removes every nearby marker, iterating over a copy of the keys, then empties the map. A
     * failure part-way skips the clear, but the assigned driver's marker is still removed.
     */
    private void clearDriverMarkers() {
        try {
            Object[] keySet = driverMarkers.keySet().toArray();
            for (int i = 0; i < keySet.length; i++) {
                driverMarkers.get(keySet[i]).remove();
            }
            driverMarkers.clear();
        } catch (Exception e) {
        }
        clearPickupMarker();
    }

    private void clearTemporaryMarkers() {
        for (Marker marker : temporaryMarkers) {
            marker.remove();
        }
        temporaryMarkers.clear();
    }

    /**
     * Removes the assigned driver's car marker, if any, and nulls the field so
     * updateDriverLocation creates a new one.
     */
    private void clearPickupMarker() {
        Marker marker = this.driverMarker;
        if (marker != null) {
            marker.remove();
            this.driverMarker = null;
        }
    }

    /**
     * Builds, but does not start, the nearby-driver request for the option's fare method and
     * vehicle type; the polling runnable starts it. JUST_GO options ask for SEATS4 drivers.
     * Coordinates are sent as strings.
     */
    static void requestNearbyDrivers(CloudMapFragment fragment, LatLng startLocation) {
        try {
            JSONObject params = new JSONObject();
            params.put("latitude", String.valueOf(startLocation.latitude));
            params.put("longitude", String.valueOf(startLocation.longitude));
            params.put("fareMethod", fragment.selectedFareOption.getFareMethod());
            RideOption option = fragment.selectedFareOption;
            if (option != null) {
                if (option.getMode().equals("JUST_GO")) {
                    params.put("vehicleType", "SEATS4");
                } else {
                    params.put("vehicleType", fragment.selectedFareOption.getSeatType());
                }
            }
            fragment.nearbyDriverRequest = new LoginAction("fcb.ra.psg.get-available-driver", params,
                    new DriverRequestCallback(fragment));
        } catch (Exception e) {
        }
    }

    /**
     * Sends the immediate booking and returns true once the call has started; false means no route
     * of positive distance or a failure while building the body. On success both addresses are
     * saved to the database, end first; on failure the booking is cancelled before the error is
     * shown, and the outcome is logged either way.
     */
    private boolean submitBookingRequest() {
        try {
            DirectionsObj route = this.directions;
            if (route != null && !(route.getDistance() <= 0.0F)) {
                JSONObject request = new JSONObject();
                request.put("avatarUrl", UserProfile.getCurrent().getAvatarUrl());
                request.put("cardId", selectedCard != null ? Long.valueOf(selectedCard.getCardId()) : null);
                request.put("distance", directions.getDistance() / 1000.0F);
                request.put("endLatitude", endAddress.getLat());
                request.put("endLongitude", endAddress.getLng());
                request.put("endLocation", TextUtils.isEmpty(endAddress.getFullNameLocal()) ? "" : endAddress.getFullNameLocal());
                request.put("fare", selectedFareOption.getFare().getFare());
                request.put("fareId", selectedFareOption.getFare().getId());
                request.put("fareMethod", selectedFareOption.getFare().getFareMethod());
                request.put("fareToken", selectedFareOption.getFare().getToken());
                request.put("latitude", startAddress.getLat());
                request.put("longitude", startAddress.getLng());
                request.put("mobile", UserProfile.getCurrent().getMobile());
                request.put("name", !TextUtils.isEmpty(UserProfile.getCurrent().getName()) ? UserProfile.getCurrent().getName() : "");
                request.put("note", requestNote);
                request.put("passengerId", PackageStore.getInstance().getPassengerId());
                request.put("startLocation", !TextUtils.isEmpty(startAddress.getFullNameLocal()) ? startAddress.getFullNameLocal() : "");
                if (promotion != null) {
                    request.put("promotionCode", promoCode);
                }
                request.put("requestRadius", selectedFareOption.getFare().getRequestRadius());
                request.put("tip", tipAmount);
                request.put("transactionType", resolvePaymentType());
                request.put("transportType", selectedFareOption.getFare().getTransportType());
                request.put("type", selectedFareOption.getEffectiveSeatType());
                request.put("uuid", UUID.randomUUID().toString());
                request.put("currency", appConfig.getCurrencyUnit());
                request.put("isPtiInsurance", cbPti.isChecked() ? 1 : 0);
                request.put("sytarioId", UserProfile.getCurrent().getSytarioId());
                new LoginAction("fcb.jwf.passenger-create-request", request, new LegacyHandler() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        try {
                            // onClickCancel runs first so the UI leaves step 3 before the error
                            // dialog shows.
                            onClickCancel();
                            if (errorCode != 0) {
                                if (errorCode == 7035) {
                                    fetchFareConfig();
                                    errorMsg = getString(R.string.cfcb_msg_terminal_trip);
                                }
                                showErrorDialog(CloudMapFragment.this, errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (errorCode == 1061 || errorCode == 1062) {
                                                CloudMapFragment.this.getActivity().finishAffinity();
                                                CloudMapFragment.this.startActivity(new Intent(CloudMapFragment.this.getActivity(), HomeActivity.class));
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(getContext(), R.string.error_server_down, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception err) {
                        }
                        try {
                            Bundle senv = new Bundle();
                            senv.putString("from", startAddress.getLat() + "," + startAddress.getLng());
                            senv.putString("to", endAddress.getLat() + "," + endAddress.getLng());
                            senv.putString("requestKey", requestKey);
                            senv.putInt("result", errorCode);
                            FastMamaApplication.getInstance().getAnalytics().logEvent("FG_PASSENGER_CAR_BOOKING_SEND_END", senv);
                        } catch (Exception err) {
                        }
                    }

                    @Override
                    public boolean handleResponse(com.google.gson.JsonElement res) {
                        requestKey = res.getAsJsonObject().get("requestKey").getAsString();
                        AppDatabase database = AppDatabase.getInstance();
                        AddressObj[] addresses = new AddressObj[2];
                        addresses[0] = endAddress;
                        addresses[1] = startAddress;
                        database.saveAddresses(addresses);
                        try {
                            Bundle senv = new Bundle();
                            senv.putString("from", startAddress.getLat() + "," + startAddress.getLng());
                            senv.putString("to", endAddress.getLat() + "," + endAddress.getLng());
                            senv.putString("requestKey", requestKey);
                            senv.putInt("result", 1000);
                            FastMamaApplication.getInstance().getAnalytics().logEvent("FG_PASSENGER_CAR_BOOKING_SEND_END", senv);
                        } catch (Exception ex) {
                        }
                        return true;
                    }

                    @Override
                    public void onFinish() {
                        // onFinish acts only if the screen is still at step 3, so a cancel during
                        // the call does not restart the wait.
                        if (bookingStep == 3) {
                            mButtonControl.setEnabled(true);
                            showStep3Waiting(CloudMapFragment.this);
                        }
                    }
                }).start();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Syncs nearby markers with a poll response before step 5; from step 5 it clears them. Only
     * drivers with the selected fare method and seat type count. New drivers get a marker, known
     * ones are animated when they moved 3 m or more, and ids left in markerIds are removed.
     * Example: markers {A, B}, response A moved 10 m and new C: A glides, C is added, B is
     * removed.
     */
    static void updateNearbyDrivers(CloudMapFragment fragment, String response) {
        try {
            if (fragment.bookingStep < 5) {
                List<NearbyDriverInfo> driversResponse = (List<NearbyDriverInfo>) new com.google.gson.Gson().fromJson(response,
                        new NearbyDriverListCallback(fragment).getType());
                // The id set is copied before the loop, so markers added for new drivers are not
                // in it and survive this pass; listed drivers of another type stay in it and are
                // removed.
                HashSet<String> markerIds = new HashSet<>(fragment.driverMarkers.keySet());
                if (driversResponse != null) {
                    for (int i = 0; i < driversResponse.size(); i++) {
                        if (driversResponse.get(i).getDriverInfo().fareMethod.equals(fragment.selectedFareOption.getFareMethod())
                                && driversResponse.get(i).getDriverInfo().vehicleType.equals(fragment.selectedFareOption.getSeatType())) {
                            driversResponse.get(i).getSytarioId();
                            Marker marker = fragment.driverMarkers.get(driversResponse.get(i).getSytarioId());
                            if (marker == null) {
                                fragment.addDriverMarker(driversResponse.get(i));
                            } else {
                                NearbyDriverInfo gps = driversResponse.get(i);
                                LatLng pos = new LatLng(Double.parseDouble(gps.getLatitude()),
                                        Double.parseDouble(gps.getLongitude()));
                                // Skip tiny moves
                                if (SphericalUtil.computeDistanceBetween(marker.getPosition(), pos) < 3.0) {
                                    markerIds.remove(driversResponse.get(i).getSytarioId());
                                } else {
                                    fragment.moveDriverMarker(marker, driversResponse.get(i));
                                    markerIds.remove(driversResponse.get(i).getSytarioId());
                                }
                            }
                        }
                    }
                }
                // remove drivers no longer in range
                Object[] markerList = markerIds.toArray();
                for (int i = 0; i < markerList.length; i++) {
                    String key = (String) markerList[i];
                    try {
                        fragment.driverMarkers.get(key).remove();
                        fragment.driverMarkers.remove(key);
                    } catch (Exception error) {
                    }
                }
            } else {
                fragment.clearDriverMarkers();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queries the server for the passenger's booking status. With isCheckDuplicate a call within
     * 5000 ms of the last one returns early; while the booking service runs at step 4 the query is
     * skipped. The response fills driver, request and status, and onFinish maps status to a step.
     */
    final void refreshCurrentStatus(boolean isCheckDuplicate) {
        try {
            if (isCheckDuplicate && System.currentTimeMillis() < lastLocationRequestTime + 5000L) {
                return;
            }
            lastLocationRequestTime = System.currentTimeMillis();
            if (CloudBookingService.isRunning(getContext()) && bookingStep == 4) {
                return;
            }
            JSONObject params = new JSONObject();
            params.put("passengerId", PackageStore.getInstance().getPassengerId());
            new LoginAction("fcb.ra.psg.get-current-status", params, new LegacyHandler() {
                private DriverInfoData driver;
                private CurrentRequestCarData request;
                private String status = "";

                // true hides the connection banner and shows the system bars; false shows the
                // banner and switches the window to fullscreen.
                private void setSystemBarsVisible(boolean shouldShow) {
                    try {
                        View decor = CloudMapFragment.this.getActivity().getWindow().getDecorView();
                        if (shouldShow) {
                            tvConnectStatus.setVisibility(View.GONE);
                            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        } else {
                            if (tvConnectStatus.getVisibility() != View.VISIBLE) {
                                tvConnectStatus.setVisibility(View.VISIBLE);
                            }
                            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    try {
                        setSystemBarsVisible(false);
                        // Any earlier retry is removed first so only one delayed query is pending.
                        if (statusPollHandler != null) {
                            statusPollHandler.removeCallbacksAndMessages(null);
                            statusPollHandler = null;
                        }
                        // retry later
                        statusPollHandler = new Handler();
                        statusPollHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshStatus(CloudMapFragment.this);
                                } catch (Exception e) {
                                }
                            }
                        }, 5000L);
                    } catch (Exception e) {
                    }
                }

                @Override
                public boolean handleResponse(com.google.gson.JsonElement jsonElement) {
                    try {
                        com.google.gson.JsonObject statusObj = jsonElement.getAsJsonObject();
                        // status must be present; a missing field throws and handleResponse
                        // returns false.
                        status = statusObj.get("status").getAsString();
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        driver = gson.fromJson(statusObj.get("driverInfo"), DriverInfoData.class);
                        request = gson.fromJson(statusObj.get("requestInfo"), CurrentRequestCarData.class);
                        RouteInfoData route = gson.fromJson(statusObj.get("requestInfo"), RouteInfoData.class);
                        requestSource = "CLOUD";
                        if (!TextUtils.isEmpty(status)) {
                            return true;
                        }
                    } catch (Exception ignored) {
                    }
                    return false;
                }

                @Override
                public void onFinish() {
                    try {
                        searchingIndicator.dismiss();
                        loadingOverlay.hide();
                        setSystemBarsVisible(true);
                        // Maps the server status to a step. Unknown statuses change nothing, but
                        // onBookingStateChanged still runs afterwards to resync polling.
                        switch (status) {
                            case "IDLE":
                                // IDLE at steps 4 and 5 with a route goes back to step 2 keeping
                                // the route; at step 6 or without a route everything resets; steps
                                // 0, 1 and 3 with a route keep their panels. A stored pending
                                // route id then opens the ride detail screen.
                                if (bookingStep != 2) {
                                    if (bookingStep >= 4 && bookingStep < 6 && directions != null) {
                                        Handler handler = bookingTimeoutHandler;
                                        if (handler != null) {
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                        confirmPickupRequest(false);
                                        showStep(2);
                                        requestKey = null;
                                    } else if (bookingStep >= 6 || directions == null) {
                                        resetBooking(true);
                                    }
                                    if (!TextUtils.isEmpty(preferences.getPendingRouteId())) {
                                        RideHistoryDetailActivity.start(CloudMapFragment.this.getActivity(), preferences.getPendingRouteId());
                                    }
                                }
                                break;
                            // CAR_REQUESTING starts the booking service; if nothing is known
                            // locally it shows the requesting spinner, else it binds the request
                            // without fitting the camera and shows step 4.
                            case "CAR_REQUESTING":
                                CloudBookingService.start(getContext(), String.valueOf(PackageStore.getInstance().getPassengerId()));
                                if (bookingStep != 4) {
                                    if (directions == null && request == null) {
                                        searchingIndicator.show(getString(R.string.msg_requesting_car));
                                    } else {
                                        bindCurrentRequest(request, false);
                                        showStep(4);
                                    }
                                }
                                break;
                            case "WAITING_FOR_PICKUP":
                                bindCurrentRequest(request, true);
                                showDriverInfo(CloudMapFragment.this, driver);
                                if (bookingStep != 5) {
                                    showStep(5);
                                }
                                break;
                            // ON_TRIP also closes the cancel sheet, which onClickCancel opens only
                            // at step 5.
                            case "ON_TRIP":
                                bindCurrentRequest(request, true);
                                showDriverInfo(CloudMapFragment.this, driver);
                                if (bookingStep != 6) {
                                    showStep(6);
                                }
                                if (cancelDialog != null) {
                                    cancelDialog.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                        onBookingStateChanged();
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Confirms (accept true) or withdraws (false) the request at step 3; nothing is sent without a
     * request key or at another step. A withdrawal ignores the result. For a confirmation, error
     * 7019 retries after 5000 ms, other errors clear the key and cancel, and success starts the
     * booking service and shows step 4.
     */
    final void confirmPickupRequest(boolean accept) {
        try {
            if (requestKey != null && bookingStep == 3) {
                JSONObject params = new JSONObject();
                params.put("confirm", accept);
                params.put("passengerId", PackageStore.getInstance().getPassengerId());
                params.put("requestKey", requestKey);
                new LoginAction("fcb.jwf.passenger-confirm-request", params, new RetryCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (!accept) {
                            return;
                        }
                        // The driver has not confirmed yet, try again later
                        if (errorCode == 7019) {
                            // RetryTaskRunnable gets the fragment and runs after 5000 ms.
                            new Handler().postDelayed(new RetryTaskRunnable(CloudMapFragment.this), 5000L);
                            return;
                        }
                        requestKey = null;
                        onClickCancel();
                        if (errorCode != 0) {
                            showErrorDialog(CloudMapFragment.this, errorMsg, NoOpClickListener.INSTANCE);
                        } else {
                            Toast.makeText(getContext(), R.string.error_server_down, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!accept) {
                            return;
                        }
                        CloudBookingService.start(getContext(), String.valueOf(PackageStore.getInstance().getPassengerId()));
                        showStep(4);
                    }

                    @Override
                    public boolean handleResponse(com.google.gson.JsonElement jsonElement) {
                        return true;
                    }
                }).start();
            }
        } catch (Exception err) {
        }
    }

    /**
     * Moves the assigned driver's marker. The first fix creates it with an icon from the driver's
     * own fare method and vehicle type; later fixes animate over 1500 ms only when the car moved
     * more than 2 m. At step 5 it also shows an arrival estimate.
     */
    static void updateDriverLocation(CloudMapFragment fragment, NearbyDriverInfo gps) {
        try {
            LatLng pos = new LatLng(Double.parseDouble(gps.getLatitude()), Double.parseDouble(gps.getLongitude()));
            Marker marker = fragment.driverMarker;
            if (marker == null) {
                BitmapDescriptor icon = fragment.getVehicleIcon(fragment.driverInfo.getFareMethod(), fragment.driverInfo.getVehicleType());
                MarkerOptions brandOption = new MarkerOptions();
                brandOption.position(pos);
                brandOption.icon(icon);
                brandOption.anchor(0.5F, 0.5F);
                brandOption.draggable(false);
                brandOption.flat(true);
                fragment.driverMarker = fragment.map.addMarker(brandOption);
            } else if (SphericalUtil.computeDistanceBetween(marker.getPosition(), pos) > 2.0) {
                MapsUtils.rotateMarkerToward(fragment.driverMarker, pos);
                MapsUtils.animateMarkerTo(fragment.map.getProjection(), pos, fragment.driverMarker, 1500L);
            }
            if (fragment.bookingStep == 5 && fragment.currentRequest != null) {
                LatLng point1 = new LatLng(Double.parseDouble(gps.getLatitude()), Double.parseDouble(gps.getLongitude()));
                LatLng point2 = new LatLng(Double.parseDouble(fragment.currentRequest.getLatitude()),
                        Double.parseDouble(fragment.currentRequest.getLongitude()));
                // Estimated minutes until pickup, kept between 1 and 10
                double timeSpent = SphericalUtil.computeDistanceBetween(point1, point2) * 0.004;
                // Example: 1500 m gives 1500 × 0.004 = 6 minutes; 100 m gives 0.4, raised to 1;
                // 5000 m gives 20, lowered to 10. The value is truncated to an int for display.
                if (timeSpent < 1.0) {
                    timeSpent = 1.0;
                } else if (timeSpent > 10.0) {
                    timeSpent = 10.0;
                }
                fragment.tvStep3Mess.setText(String.format(fragment.getString(R.string.msg_after_min), String.valueOf((int) timeSpent)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * permissionDeniedCount rises with each showing. From the fourth showing, the button opens the
     * app settings instead. returnedFromSettings then makes onResume close the screen if the
     * permission is still missing.
     */
    private void showLocationPermissionDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        messageDialog = new MessageDialog(getContext());
        messageDialog.setHeaderText(getString(R.string.i_understand));
        messageDialog.setMessage(getString(R.string.msg_error_location));
        messageDialog.setDismissible(false);
        messageDialog.setSecondaryButtonText(getString(R.string.cancel));
        messageDialog.setSecondaryButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // After repeated refusals send the user to the app settings
                    if (permissionDeniedCount > 3) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI opens this app's own details page in the system
                        // settings.
                        intent.setData(Uri.fromParts("package", CloudMapFragment.this.getActivity().getPackageName(), null));
                        CloudMapFragment.this.startActivity(intent);
                        messageDialog.dismiss();
                        returnedFromSettings = true;
                        return;
                    }
                } catch (Exception ignored) {
                }
                // Yêu cầu quyền truy cập vị trí
                ActivityCompat.requestPermissions(CloudMapFragment.this.getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 22221);
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
        permissionDeniedCount++;
    }

    /**
     * Clears the booking. With resetAddresses the start address and both pins go and the step is
     * recomputed, which gives 0 since the start is null. Directions, end address, promotion, note,
     * tip, driver markers, chat, driver, request and open dialogs are cleared, the step 1 address
     * list reloads and the camera recentres. An exception stops the remaining steps silently.
     */
    final void resetBooking(boolean resetAddresses) {
        try {
            if (resetAddresses) {
                this.startAddress = null;
                Marker start = this.startMarker;
                if (start != null) {
                    start.remove();
                    this.startMarker = null;
                }
                Marker end = this.endMarker;
                if (end != null) {
                    end.remove();
                    this.endMarker = null;
                }
                this.setStepFromAddresses();
            }
            directions = null;
            // A missing option falls back to the default so later price and marker code has one to
            // read.
            if (selectedFareOption == null) {
                selectedFareOption = RideOption.defaultOption();
            }
            this.endAddress = null;
            this.promoCode = "";
            this.requestNote = "";
            this.promotion = null;
            tvPromoCode.setText(getText(R.string.promotion_code));
            tvPromoCode.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_lite));
            imPromoCode.setImageResource(R.drawable.ic_promo_white);
            this.moreRequestOptionsDialog = null;
            mTextViewEndLocation.setText(getString(R.string.txt_drop_location_hint));
            updateBonusDisplay(0);
            clearDriverMarkers();
            stopBookingService();
            driverInfo = null;
            currentRequest = null;
            try {
                Marker marker = driverMarker;
                if (marker != null) {
                    marker.remove();
                }
            } catch (Exception e1) {
            }
            driverMarker = null;
            step1Fragment.loadAddresses();
            if (messageDialog != null) {
                messageDialog.dismiss();
            }
            if (driverFoundDialog != null) {
                driverFoundDialog.dismiss();
            }
            if (driverNotFoundDialog != null) {
                driverNotFoundDialog.dismiss();
            }
            if (cancelDialog != null) {
                cancelDialog.dismiss();
            }
            this.onClickMyLocation(null);
        } catch (Exception e) {
        }
    }

    /**
     * Shows step 3 and posts DelayedRetryRunnable 5000 ms later, removing any earlier one first so
     * only one follow-up is pending.
     */
    static void showStep3Waiting(CloudMapFragment fragment) {
        try {
            Handler handler = fragment.bookingTimeoutHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            fragment.showStep(3);
            (fragment.bookingTimeoutHandler = new Handler()).postDelayed(new DelayedRetryRunnable(fragment), 5000L);
        } catch (Exception e) {
        }
    }

    /**
     * Drops the promotion, resets the promo row and recomputes prices. onCreateView calls this
     * before brandMenu exists, which the null check covers; once brandMenu is set, directions must
     * be too.
     */
    private void resetPromotion() {
        this.promoCode = "";
        this.promotion = null;
        tvPromoCode.setText(getText(R.string.promotion_code));
        tvPromoCode.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_lite));
        imPromoCode.setImageResource(R.drawable.ic_promo_white);
        updateBrandPrices();
        if (brandMenu != null) {
            brandMenu.getAdapter().setPromotion(this.promotion, directions.getDistance());
        }
    }

    /**
     * Schedules one driver-location request when a driver is known and the step is 5 or more. The
     * run waits the current retryDelayMs, 200 ms after a reset, and sets it to 5000 ms for later
     * calls; without a start address or driver at run time it puts the delay back to 200 ms and
     * sends nothing.
     */
    final void startDriverLocationPolling() {
        if (driverInfo != null && bookingStep >= 5) {
            Handler handler = driverLocationHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                driverLocationHandler = null;
            }
            (driverLocationHandler = new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (startAddress != null && driverInfo != null) {
                        if (retryDelayMs != 5000L) {
                            retryDelayMs = 5000L;
                        }
                        if (driverLocationRequest != null) {
                            driverLocationRequest.cancel();
                            driverLocationRequest = null;
                        }
                        requestDriverLocation(CloudMapFragment.this, driverInfo.getDriverId());
                    } else {
                        retryDelayMs = 200L;
                    }
                }
            }, retryDelayMs);
        }
    }

    /**
     * Shows an error in the shared dialog slot; the secondary button goes through
     * DismissingClickListener with the given listener.
     */
    static void showErrorDialog(CloudMapFragment fragment, String msg, View.OnClickListener listener) {
        try {
            if (fragment.messageDialog != null) {
                fragment.messageDialog.dismiss();
            }
            fragment.messageDialog = new MessageDialog(fragment.getContext());
            fragment.messageDialog.setHeaderText(fragment.getString(R.string.i_understand));
            fragment.messageDialog.setMessage(msg);
            fragment.messageDialog.setDismissible(false);
            fragment.messageDialog.setSecondaryButtonText(fragment.getString(R.string.cancel));
            fragment.messageDialog.setSecondaryButtonListener(new DismissingClickListener(fragment, listener));
            fragment.messageDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Restarts the nearby-driver loop: any pending run is removed, then one run is posted after
     * retryDelayMs. The run sets the delay to 10000 ms, cancels a request still in flight and
     * starts a fresh one for the start address; without a start address it only puts the delay
     * back to 200 ms.
     */
    final void startNearbyDriverPolling() {
        Handler handler = nearbyDriverHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            nearbyDriverHandler = null;
        }
        (nearbyDriverHandler = new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (startAddress != null) {
                        if (retryDelayMs != 10000L) {
                            retryDelayMs = 10000L;
                        }
                        if (nearbyDriverRequest != null) {
                            nearbyDriverRequest.cancel();
                            nearbyDriverRequest = null;
                        }
                        requestNearbyDrivers(CloudMapFragment.this, startAddress.getLatLng());
                        nearbyDriverRequest.start();
                    } else {
                        retryDelayMs = 200L;
                    }
                } catch (Exception e) {
                }
            }
        }, retryDelayMs);
    }

    /**
     * Status query without the 5000 ms duplicate guard.
     */
    static void refreshStatus(CloudMapFragment fragment) {
        fragment.refreshCurrentStatus(false);
    }

    /**
     * Turns the traffic layer on or off and swaps the button icon; the stored flag changes only if
     * the map call succeeds.
     */
    private void setTrafficEnabled(boolean shouldEnable) {
        try {
            map.setTrafficEnabled(shouldEnable);
            this.trafficEnabled = shouldEnable;
            if (shouldEnable) {
                mTrafficButton.setImageResource(R.drawable.ic_traffic);
            } else {
                mTrafficButton.setImageResource(R.drawable.ic_traffic_off);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches the booking UI to the given step
     */
    private void showStep(int step) {
        switch (step) {
            // Steps 0 and 1 share one layout: the step 1 panel and top layer, with finding-car
            // mode off.
            case 0:
                mMapViewTopLayer.setVisibility(View.VISIBLE);
                this.mViewStep1.setVisibility(View.VISIBLE);
                this.mViewStep2.setVisibility(View.GONE);
                this.mViewStep3.setVisibility(View.GONE);
                this.updateMapPadding();
                mButtonBack.setVisibility(View.VISIBLE);
                mViewMapRouteInfo.setVisibility(View.GONE);
                this.setFindingCarMode(false);
                this.loadingOverlay.hide();
                break;
            case 1:
                mMapViewTopLayer.setVisibility(View.VISIBLE);
                this.mViewStep1.setVisibility(View.VISIBLE);
                this.mViewStep2.setVisibility(View.GONE);
                this.mViewStep3.setVisibility(View.GONE);
                this.updateMapPadding();
                mButtonBack.setVisibility(View.VISIBLE);
                mViewMapRouteInfo.setVisibility(View.GONE);
                this.setFindingCarMode(false);
                this.loadingOverlay.hide();
                break;
            case 2:
                // Step 2 needs both addresses; without them the booking is reset, which ends at
                // step 0 through setStepFromAddresses, and the return skips the step update below.
                if (endAddress != null && startAddress != null) {
                    mMapViewTopLayer.setVisibility(View.GONE);
                    this.mViewStep1.setVisibility(View.GONE);
                    this.mViewStep2.setVisibility(View.VISIBLE);
                    this.mViewStep3.setVisibility(View.GONE);
                    this.updateMapPadding();
                    mButtonBack.setVisibility(View.VISIBLE);
                    mViewMapRouteInfo.setVisibility(View.VISIBLE);
                    try {
                        this.updateRouteMarker(1, this.startAddress);
                        this.updateRouteMarker(2, this.endAddress);
                        this.fitRouteBounds();
                    } catch (Exception ex) {
                    }
                    this.setFindingCarMode(false);
                    this.clearTemporaryMarkers();
                    // bookingStep still holds the previous step here, so the event is logged only
                    // on entry.
                    if (bookingStep != step) {
                        analytics.logEvent("view_booking");
                    }
                    break;
                }
                resetBooking(true);
                return;
            // Step 3 hides Back and shows Cancel with the request summary, while the camera locks
            // on the pickup point.
            case 3:
                mMapViewTopLayer.setVisibility(View.GONE);
                this.mViewStep1.setVisibility(View.GONE);
                this.mViewStep2.setVisibility(View.GONE);
                this.mViewStep3.setVisibility(View.VISIBLE);
                mButtonBack.setVisibility(View.GONE);
                this.mViewMapRouteInfo.setVisibility(View.VISIBLE);
                this.tvStep3Mess.setVisibility(View.VISIBLE);
                this.tvStep3Mess.setText(R.string.select_driver);
                this.mViewStep3RequestInfo.setVisibility(View.VISIBLE);
                this.mViewStep3DriverInfo.setVisibility(View.GONE);
                this.mViewStep3Action.setVisibility(View.GONE);
                this.btCancel.setVisibility(View.VISIBLE);
                this.btCallSupportCenter.setVisibility(View.GONE);
                this.loadingOverlay.hide();
                this.updateMapPadding();
                this.clearTemporaryMarkers();
                this.setFindingCarMode(true);
                break;
            case 4: {
                mMapViewTopLayer.setVisibility(View.GONE);
                this.mViewStep1.setVisibility(View.GONE);
                this.mViewStep2.setVisibility(View.GONE);
                this.mViewStep3.setVisibility(View.VISIBLE);
                mButtonBack.setVisibility(View.GONE);
                this.mViewMapRouteInfo.setVisibility(View.VISIBLE);
                this.tvStep3Mess.setVisibility(View.VISIBLE);
                // A null source is treated as GROUND.
                String source = this.requestSource != null ? this.requestSource : "GROUND";
                this.tvStep3Mess.setText(String.format(source.equals("GROUND") ? "%s..." : "%s",
                        getString(R.string.msg_requesting_car)));
                this.mViewStep3RequestInfo.setVisibility(View.VISIBLE);
                this.mViewStep3DriverInfo.setVisibility(View.GONE);
                this.mViewStep3Action.setVisibility(View.GONE);
                // Step 4 shows neither Back nor Cancel; onClickBack also ignores step 4.
                this.btCancel.setVisibility(View.GONE);
                this.btCallSupportCenter.setVisibility(View.GONE);
                if (bookingStep != step) {
                    analytics.logEvent("view_request_car");
                }
                this.loadingOverlay.hide();
                this.updateMapPadding();
                this.setFindingCarMode(true);
                this.clearTemporaryMarkers();
                break;
            }
            // Step 5 swaps the request summary for the driver card and actions and offers the
            // cancel-route button.
            case 5:
                mMapViewTopLayer.setVisibility(View.GONE);
                this.mViewStep1.setVisibility(View.GONE);
                this.mViewStep2.setVisibility(View.GONE);
                this.mViewStep3.setVisibility(View.VISIBLE);
                mButtonBack.setVisibility(View.VISIBLE);
                this.mViewMapRouteInfo.setVisibility(View.VISIBLE);
                this.tvStep3Mess.setVisibility(View.VISIBLE);
                this.tvStep3Mess.setText(R.string.after_time);
                this.mViewStep3RequestInfo.setVisibility(View.GONE);
                this.mViewStep3DriverInfo.setVisibility(View.VISIBLE);
                this.mViewStep3Action.setVisibility(View.VISIBLE);
                this.btCancel.setVisibility(View.GONE);
                this.btCallSupportCenter.setVisibility(View.GONE);
                this.mButtonCancelRoute.setVisibility(View.VISIBLE);
                if (bookingStep != step) {
                    analytics.logEvent("view_vehicle_accept");
                }
                this.loadingOverlay.hide();
                this.updateMapPadding();
                this.setFindingCarMode(false);
                this.clearTemporaryMarkers();
                break;
            // Step 6 keeps the driver card, hides cancel-route and shows the support call button.
            case 6:
                mMapViewTopLayer.setVisibility(View.GONE);
                this.mViewStep1.setVisibility(View.GONE);
                this.mViewStep2.setVisibility(View.GONE);
                this.mViewStep3.setVisibility(View.VISIBLE);
                mButtonBack.setVisibility(View.VISIBLE);
                this.mViewMapRouteInfo.setVisibility(View.VISIBLE);
                this.tvStep3Mess.setVisibility(View.VISIBLE);
                this.tvStep3Mess.setText(R.string.step3_mess);
                this.mViewStep3RequestInfo.setVisibility(View.GONE);
                this.mViewStep3DriverInfo.setVisibility(View.VISIBLE);
                this.mViewStep3Action.setVisibility(View.VISIBLE);
                this.btCancel.setVisibility(View.GONE);
                this.btCallSupportCenter.setVisibility(View.VISIBLE);
                this.mButtonCancelRoute.setVisibility(View.GONE);
                if (bookingStep != step) {
                    analytics.logEvent("view_on_the_way");
                }
                this.loadingOverlay.hide();
                this.updateMapPadding();
                this.setFindingCarMode(false);
                this.clearTemporaryMarkers();
                break;
            default:
                break;
        }
        // The step is stored and persisted after the panels change, then polling is resynced for
        // it.
        bookingStep = step;
        preferences.setBookingStep(step);
        onBookingStateChanged();
    }

    /**
     * Builds a new location client, passes any old locationCallback to its removeLocationUpdates()
     * and clears the field. The last location is requested only with the fine location permission.
     * A SecurityException still recomputes the step when isDisplayCurrentLocation is set.
     */
    static void initLocationClient(CloudMapFragment fragment, boolean isDisplayCurrentLocation) {
        try {
            if (isDisplayCurrentLocation) {
                // setStepFromAddresses runs before any location arrives, so the panels match the
                // addresses already chosen.
                fragment.setStepFromAddresses();
            }
            Context context = fragment.getContext();
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            fragment.locationClient = client;
            LocationCallback callback = fragment.locationCallback;
            if (callback != null) {
                client.removeLocationUpdates(callback);
                fragment.locationCallback = null;
            }
            if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                fragment.locationClient.getLastLocation()
                        .addOnCompleteListener(new LastLocationCallback(fragment, isDisplayCurrentLocation));
            }
        } catch (SecurityException securityException) {
            if (isDisplayCurrentLocation) {
                fragment.setStepFromAddresses();
            }
        }
    }

    /**
     * Once the map is ready this styles it, registers the listeners and shows the user's location
     */
    private void setupMap() {
        try {
            // A missing style resource leaves the default map style.
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style));
        } catch (Resources.NotFoundException e) {
        }
        updateMapPadding();
        // Những nút khi bật sẽ trùng với toolbar nên tắt hết
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraMoveCanceledListener(this);
        if (MapUtils.getCurrentLocation() != null) {
            // A known location starts the camera at zoom 16.5 (18.5 − 2.0); otherwise only the
            // target is set, at the map's current zoom.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.getCurrentLocation(), defaultZoom - zoomOffset));
        } else {
            // Đặt map ở trung tâm Hà Nội nếu vị trí hiện tại của người dùng không có
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(21.029718, 105.852493)));
        }
        // Without the permission, setup stops after the dialog; onRequestPermissionsResult calls
        // setupMap again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showLocationPermissionDialog();
            return;
        }
        // With the permission granted the my-location layer is turned on, marker clicks go to
        // onMarkerClick, the camera recentres, the server status is queried and IssueLoader runs
        // with PopupHandler.
        map.setMyLocationEnabled(true);
        map.setOnMarkerClickListener(this);
        onClickMyLocation(null);
        refreshCurrentStatus(false);
        try {
            new IssueLoader(new PopupHandler(this)).execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Drops the scheduled time and lays the buttons out again, bringing back the immediate booking
     * layout.
     */
    static void resetScheduleAndRefresh(CloudMapFragment fragment) {
        fragment.scheduledPickupTime = null;
        fragment.updateBookingButtons();
    }

    /**
     * saveTipPromptTime runs before the dialog. Returns true when the dialog was added, false if
     * that throws. Dismissing the dialog continues to a scheduled or an immediate booking.
     */
    private boolean showBonusDialog(int messageRes) {
        try {
            preferences.saveTipPromptTime();
            DialogBonus dialog = DialogBonus.newInstance(messageRes, new DialogBonus.Callback() {
                @Override
                public void onConfirm() {
                    CloudMapFragment.this.onClickShowBonus(null);
                }

                @Override
                public void onDismiss() {
                    if (isScheduledBooking(CloudMapFragment.this)) {
                        submitScheduledBooking();
                    } else {
                        requestCar();
                    }
                }
            });
            FragmentTransaction tx = getParentFragmentManager().beginTransaction();
            tx.add(dialog, "dialogBonus");
            tx.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles returning screens. 7001 with OK loads the chosen addresses and route, refreshes
     * payment, fetches fares and shows step 2; 1113 refreshes payment and drops a non-ONEPRICE
     * promotion that does not allow the new transaction type; 1210 recentres. A 101 result other
     * than OK reverts to the default option and refetches fares.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 7001) {
                    setRouteAddresses((AddressObj) data.getSerializableExtra("start"),
                            (AddressObj) data.getSerializableExtra("end"));
                    startAddress.getCountryCode();
                    refreshPaymentMethod();
                    applyDirections((DirectionsObj) data.getSerializableExtra("directions"));
                    // calculate price
                    fetchFareConfig();
                    showStep(2);
                } else if (requestCode == 1113) {
                    refreshPaymentMethod();
                    PromotionObj current = promotion;
                    // Example: a card of a type other than SYTARIO or VIMO gives BANK_LINK_CARD,
                    // and a promotion whose checkTransactionType rejects it is dropped with a
                    // notice.
                    if (current != null && !current.getPriceType().equals("ONEPRICE") && promotion != null
                            && !TextUtils.isEmpty(promoCode) && !promotion.checkTransactionType(resolvePaymentType())) {
                        resetPromotion();
                        AlertHelper.showMessage(getString(R.string.promotion_not_available_transaction_type), getContext());
                        loadingOverlay.hide();
                    }
                } else if (requestCode == 1210) {
                    onClickMyLocation(null);
                } else if (requestCode == 22221) {
                    // 22221 is the location permission request code; onMapReady runs the map setup
                    // again.
                    onMapReady(map);
                }
            } else if (requestCode == 7001) {
                // A cancelled address search still makes the next onResume call skip the server
                // status query.
                skipNextResume = false;
            } else if (requestCode == 101) {
                selectedFareOption = RideOption.defaultOption();
                fetchFareConfig();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lifts the centre pin and its shadow, blanks the start address shown in step 1 and hides the
     * pin's loading indicator.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        markerBodyView.startAnimation(markerBodyAnimation);
        markerShadowView.startAnimation(markerShadowAnimation);
        step1Fragment.showStartLocation(null);
        markerLoadingView.setVisibility(View.GONE);
    }

    /**
     * Builds the view: image options, a config fetch, pin animations, view binding, the loading
     * banner, the async map, stored preferences, car icons, the request timeout, default option,
     * step 1 wiring, feature-flag visibility, the brand menu, toolbar margin, the promotion sheet,
     * the payment row and an optional chat jump. The map arrives later through onMapReady.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(false);
        builder.showImageForEmptyUri(R.drawable.ic_avatar);
        builder.showImageOnFail(R.drawable.ic_avatar);
        avatarOptions = builder.build();
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.cacheInMemory(true);
        builder2.cacheOnDisk(true);
        builder2.build();
        fetchAppConfig();
        markerBodyAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.marker_lift);
        AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        markerShadowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shadow_lift);
        AnimationUtils.loadAnimation(getContext(), R.anim.shadow_drop);
        View v = inflater.inflate(R.layout.fragment_cloud_map, container, false);
        ButterKnife.bind(this, v);
        analytics = new AnalyticsTracker(getContext());
        loadingOverlay = new NoticeBanner(v.findViewById(R.id.viewLoadingOverlay));
        loadingOverlay.setContent("", getString(R.string.loading), null);
        loadingOverlay.show();
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
        preferences = new CityRepository(getContext());
        preferences.reload();
        appConfig = SessionManager.getInstance().getClient();

        // Initialize marker icons
        try {
            ImageHelper assets = new ImageHelper(getContext(), appConfig.getCurrentCountry().toLowerCase());
            DisplayImageOptions.Builder optBuilder = new DisplayImageOptions.Builder();
            optBuilder.cacheInMemory(true);
            optBuilder.cacheOnDisk(true);
            optBuilder.imageScaleType(ImageScaleType.NONE);
            DisplayImageOptions options = optBuilder.build();
            if (autoSeat4CarIcon == null) {
                // Each car icon starts from a bundled asset for the current country, and the image
                // loader then fetches an image URI with its own listener.
                autoSeat4CarIcon = BitmapDescriptorFactory.fromAsset(assets.getBitmap("ic_car_auto_seat4"));
                imageLoader.loadImage(assets.getImageUri("ic_auto_seat4"), options, new StartIconLoadListener(this));
            }
            if (autoSeat7CarIcon == null) {
                autoSeat7CarIcon = BitmapDescriptorFactory.fromAsset(assets.getBitmap("ic_car_auto_seat7"));
                imageLoader.loadImage(assets.getImageUri("ic_auto_seat7"), options, new EndIconLoadListener(this));
            }
            if (luxuryCarIcon == null) {
                luxuryCarIcon = BitmapDescriptorFactory.fromAsset(assets.getBitmap("ic_car_auto_lux"));
                imageLoader.loadImage(assets.getImageUri("ic_luxury"), options, new PickupIconLoadListener(this));
            }
            if (taxiCarIcon == null) {
                taxiCarIcon = BitmapDescriptorFactory.fromAsset(assets.getBitmap("ic_car_auto_seat4"));
                imageLoader.loadImage(assets.getImageUri("ic_taxi"), options, new CarIconLoadListener(this));
            }
            if (seat2CarIcon == null) {
                seat2CarIcon = BitmapDescriptorFactory.fromAsset(assets.getBitmap("ic_car_auto_seat2"));
                imageLoader.loadImage(assets.getImageUri("ic_bike"), options, new TaxiIconLoadListener(this));
            }
            if (startMarkerIcon == null) {
                startMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.pick_map);
            }
            if (endMarkerIcon == null) {
                endMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.drop_map);
            }
            if (tertiaryMarkerIcon == null) {
                tertiaryMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_directions_small);
            }
        } catch (Exception e) {
        }
        // Example: a stored 20000 gives 30000; 45000 is kept.
        if (preferences.getRequestTimeoutMs() < 30000) {
            requestTimeoutMs = 30000;
        } else {
            requestTimeoutMs = preferences.getRequestTimeoutMs();
        }
        if (this.selectedFareOption == null) {
            this.selectedFareOption = RideOption.defaultOption();
        }
        String pre = preferences.getSavedPromotionsJson();
        ArrayList savedPromotions = (ArrayList) new com.google.gson.Gson().fromJson(pre, new TaxiBrandListCallback(this).getType());
        String stringPrice = preferences.getSavedFareJson();
        ArrayList savedFares = (ArrayList) new com.google.gson.Gson().fromJson(stringPrice, new FareItemListCallback(this).getType());
        // PTI starts checked, so requests send isPtiInsurance 1 and prices include the insurance
        // amount unless the user unchecks it.
        cbPti.setChecked(true);
        step1Fragment = (Step1Fragment) getChildFragmentManager().findFragmentById(R.id.frag1);
        step1Fragment.setSearchEndClickListener(findLocationListener);
        step1Fragment.setSetOnMapClickListener(findLocationTransitionListener);
        step1Fragment.setAddressSelectListener(new StartLocationPicker(this));
        searchingIndicator = new ProgressHelper(getContext());
        cbPti.setOnCheckedChangeListener(new RouteModeToggleListener(this));
        // strike through the old prices
        for (int i = 0; i < tvOldAmount.size(); i++) {
            // Old prices are struck through, matching value2 in updateBrandPrices.
            tvOldAmount.get(i).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        updateBonusDisplay(0);
        resetPromotion();
        if (appConfig.isFeatureEnabled("insurance_program")) {
            mInsuranceProgramView.setVisibility(View.VISIBLE);
        } else {
            mInsuranceProgramView.setVisibility(View.GONE);
        }
        if (appConfig.isFeatureEnabled("promotion")) {
            mPromotionView.setVisibility(View.VISIBLE);
        } else {
            mPromotionView.setVisibility(View.GONE);
        }
        if (!appConfig.isFeatureEnabled("payment_method")) {
            preferences.setPaymentMethod(0);
        }
        if (appConfig.isFeatureEnabled("tip")) {
            viewTip.setVisibility(View.VISIBLE);
        } else {
            viewTip.setVisibility(View.GONE);
        }
        brandMenu = new BrandMenuSheet(getContext(), option -> applyFareOption(this, option));
        // Đặt lại lề trên cùng cho toolbar
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mToolbarView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, ((BaseActivity) getActivity()).getStatusBarHeight(),
                layoutParams.rightMargin, layoutParams.bottomMargin);
        mToolbarView.setLayoutParams(layoutParams);
        // Dialog quản lý khuyến mãi
        new PromotionSheet(getActivity(), this.promotions, serviceSelected, new PromotionSelectedListener(this));
        this.refreshPaymentMethod();
        updateBonusDisplay(0);
        Intent intent = getActivity().getIntent();
        try {
            // The chat opens here only when the step is already 5 or more; otherwise the flag
            // waits for showDriverInfo.
            if ((openChatOnResume = intent.getBooleanExtra("SHOW_CHAT", false)) && bookingStep >= 5) {
                onClickChat();
            }
        } catch (Exception e) {
        }
        analytics.logEvent("view_home");
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the returned request to the UI
     */
    public void bindCurrentRequest(CurrentRequestCarData cur, boolean scrollToBounds) {
        if (cur != null) {
            this.currentRequest = cur;
            AddressObj start = new AddressObj();
            start.setDescription(cur.getStartLocation());
            start.setLatLng(new LatLng(Double.parseDouble(cur.getLatitude()), Double.parseDouble(cur.getLongitude())));
            AddressObj end = new AddressObj();
            end.setDescription(cur.getEndLocation());
            end.setLatLng(new LatLng(Double.parseDouble(cur.getEndLatitude()), Double.parseDouble(cur.getEndLongitude())));
            setRouteAddresses(start, end);
            if (scrollToBounds) {
                fitRouteBounds();
            }
            String amount = cur.getAmount();
            String tip;
            if (!TextUtils.isEmpty(cur.getTip())) {
                tip = cur.getTip();
            } else {
                tip = "0";
            }
            String fareMethod = cur.getFareMethod();
            int tipInt = !TextUtils.isEmpty(tip) ? Integer.parseInt(tip) : 0;
            updateTipDisplay(tipInt);
            if (fareMethod != null && fareMethod.equals("METER")) {
                updateFareAmount("---");
            } else {
                // Example: amount 85000 with tip 10000 shows a fare of 75000; amount 5000 with tip
                // 10000 shows 0.
                int fare = Integer.parseInt(amount) - tipInt;
                updateFareAmount(String.valueOf(fare < 0 ? 0 : fare));
            }
            Card card;
            // A non-cash request looks up its card by id among the session cards; an unknown id
            // gets a placeholder card holding only the id, whose missing PAN shows as "****".
            if (!cur.getTransactionType().equals("CASH")) {
                long cardId = cur.getCardId();
                ArrayList<Card> currentCards = SessionManager.getInstance().getItems();
                card = null;
                for (int i = 0; i < currentCards.size(); i++) {
                    if (cardId == currentCards.get(i).getCardId()) {
                        card = currentCards.get(i);
                        break;
                    }
                }
                if (card == null) {
                    card = new Card();
                    card.setCardId(cardId);
                }
            } else {
                card = null;
            }
            this.selectedCard = card;
            Objects.toString(card);
            ButterKnife.apply(imageViewPayType, BindingUtils.imageResourceSetter,
                    this.selectedCard != null ? PaymentIconMapper.iconFor(this.selectedCard.getCardType()) : R.drawable.ic_cash);
            ButterKnife.apply(tv_select_type_pay, BindingUtils.textSetter, this.selectedCard != null
                    ? new StringBuilder("*").append(this.selectedCard.getPan() != null ? this.selectedCard.getPan()
                    .substring(this.selectedCard.getPan().length() - 4) : "***").toString() : getString(R.string.cash));
            ButterKnife.apply(mTextViewCurrency, BindingUtils.textSetter, cur.getCurrency());
        }
    }

    @Override
    public void onPause() {
        // Undoes what onResume registers: the six receivers, both polling loops and any pending
        // status retry. A booking still waiting for confirmation at step 3 is cancelled here.
        super.onPause();
        LocalBroadcastManager inst = LocalBroadcastManager.getInstance(getActivity());
        inst.unregisterReceiver(pushReceiver);
        inst.unregisterReceiver(sytaRioServiceReceiver);
        inst.unregisterReceiver(newMessageReceiver);
        inst.unregisterReceiver(bookingStopReceiver);
        inst.unregisterReceiver(sytaRioEventReceiver);
        inst.unregisterReceiver(reconnectReceiver);
        // The shared initialized flag mirrors onResume, which sets it back to true.
        BaseFragment.initialized = false;
        preferences.clear();
        // Hủy yêu cầu khi đang chờ
        if (bookingStep == 3) {
            onClickCancel();
        }
        cancelNearbyDriverPolling();
        cancelDriverLocationPolling();
        Handler handler = this.statusPollHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.statusPollHandler = null;
        }
    }

    /**
     * Only code 22221 is handled: a grant continues map setup, a refusal shows the explanation
     * again, which from the fourth showing sends the user to the settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 22221) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupMap();
            } else {
                showLocationPermissionDialog();
            }
        }
    }

    /**
     * Called when the map finished loading
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Traffic starts off on every ready map.
            this.map = googleMap;
            setupMap();
            setTrafficEnabled(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragment.initialized = true;
        if (skipNextResume) {
            refreshCurrentStatus(false);
        } else {
            onBookingStateChanged();
        }
        skipNextResume = true;
        LocalBroadcastManager inst = LocalBroadcastManager.getInstance(getActivity());
        // Six receivers listen on local broadcasts for push messages, the socket service, chat
        // messages, the booking service stop, socket events and reconnection; onPause removes each
        // of them.
        inst.registerReceiver(pushReceiver, new IntentFilter("vn.galvevik.common.firebase.MyFirebaseMessagingService"));
        inst.registerReceiver(sytaRioServiceReceiver, new IntentFilter("mobi.sytario.sytario.SytaRioService.RECEIVE"));
        inst.registerReceiver(newMessageReceiver, new IntentFilter("vn.galvevik.mobi.sytario.sytario.HAVE_NEW_MESSAGE"));
        inst.registerReceiver(bookingStopReceiver, new IntentFilter("mobi.sytario.sytario.services.BookingServices.STOP"));
        inst.registerReceiver(sytaRioEventReceiver, new IntentFilter(SytaRioService.buildWssTopic("fcb", "jwf")));
        inst.registerReceiver(reconnectReceiver, new IntentFilter("vn.galvevik.sytario.SytaRioService.CONNECTED"));
        // Close the screen if the user came back from the settings without granting the location permission
        if (returnedFromSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            getActivity().finish();
        }
        returnedFromSettings = false;
        if (preferences.hasNewMessage()) {
            mViewNewMessage.setVisibility(View.VISIBLE);
        } else {
            mViewNewMessage.setVisibility(View.GONE);
        }
        retryDelayMs = 200L;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back at step 2 clears the route, at step 3 cancels the pending request and at step 4 is
     * ignored; other steps let the activity handle it.
     */
    @OnClick
    public void onClickBack(View view) {
        boolean back = true;
        try {
            int step = this.bookingStep;
            if (step == 2) {
                resetBooking(true);
                back = false;
            } else if (step == 3) {
                onClickCancel();
                back = false;
            } else if (step == 4) {
                back = false;
            }
        } catch (Exception e) {
        }
        if (back) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Opens the dialler with the driver's mobile number through ACTION_VIEW on a tel: URI; with no
     * driver the failure is swallowed.
     */
    @OnClick
    public void onClickCall(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + driverInfo.getMobile()));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the dialler with the configured hotline the same way.
     */
    @OnClick
    public void onClickCallSupport(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + appConfig.getHotline()));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * At step 5 opens the cancel-reason sheet once for the current driver and request; its
     * callback removes the timer and queries status. At any other step the request is withdrawn
     * and step 2 shown. The request key is cleared in both cases, after the withdrawal has used
     * it.
     */
    @OnClick
    public void onClickCancel() {
        try {
            Handler handler = bookingTimeoutHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (bookingStep == 5) {
                if (cancelDialog == null) {
                    cancelDialog = new CancelReasonSheet();
                }
                // The sheet is added only when isAdded() is false.
                if (!cancelDialog.isAdded()) {
                    cancelDialog.setRequest(String.valueOf(PackageStore.getInstance().getPassengerId()),
                            driverInfo.getDriverId(), currentRequest.getRequestKey(),
                            new CancelReasonSheet.CancelListener() {
                                @Override
                                public void onCancelled() {
                                    Handler timeoutHandler = CloudMapFragment.this.bookingTimeoutHandler;
                                    if (timeoutHandler != null) {
                                        timeoutHandler.removeCallbacksAndMessages(null);
                                    }
                                    refreshStatus(CloudMapFragment.this);
                                }
                            });
                    CancelReasonSheet fragment = cancelDialog;
                    FragmentManager fr = getChildFragmentManager();
                    FragmentTransaction tx = fr.beginTransaction();
                    tx.add(fragment, "CancelDialog");
                    tx.commit();
                }
            } else {
                // Cancel pickup request
                confirmPickupRequest(false);
                showStep(2);
            }
            requestKey = null;
        } catch (Exception e) {
        }
    }

    /**
     * Opens the chat with the driver, hides the new-message badge, stores that no message is
     * pending and clears the SHOW_CHAT flag.
     */
    @OnClick
    public void onClickChat() {
        Activity activity = getActivity();
        DriverInfoData driver = driverInfo;
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("data", driver);
        activity.startActivity(intent);
        mViewNewMessage.setVisibility(View.GONE);
        preferences.setHasNewMessage(false);
        openChatOnResume = false;
    }

    /**
     * Reopens the address search only on step 2: type 2 edits the end, and
     * onClickEditStartLocation uses type 1.
     */
    @OnClick
    public void onClickEditEndLocation() {
        try {
            if (bookingStep == 2) {
                skipNextResume = false;
                FindLocationActivity.launchForResult(getActivity(), 2, startAddress, endAddress);
            }
        } catch (Exception e) {
        }
    }

    @OnClick
    public void onClickEditStartLocation() {
        try {
            if (bookingStep == 2) {
                skipNextResume = false;
                FindLocationActivity.launchForResult(getActivity(), 1, startAddress, endAddress);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles PTI from its row; the checkbox listener then runs as if the box itself had been
     * tapped.
     */
    @OnClick
    public void onClickFastProtect(View view) {
        CheckBox checkBox = this.cbPti;
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Asks for location permission if missing. Otherwise it checks the device location settings
     * for a high-accuracy request and, on success, rebuilds the location client, recomputing the
     * step first when below step 2. No failure listener is set, so unmet settings do nothing here.
     */
    @OnClick
    public void onClickMyLocation(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showLocationPermissionDialog();
            return;
        }
        OnSuccessListener<LocationSettingsResponse> locationSettingsListener = new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse result) {
                LocationSettingsResponse locationSettings = result;
                try {
                    if (bookingStep < 2) {
                        initLocationClient(CloudMapFragment.this, true);
                    } else {
                        initLocationClient(CloudMapFragment.this, false);
                    }
                } catch (Exception e) {
                }
            }
        };
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(0L);
        locationRequest.setFastestInterval(0L);
        locationRequest.setPriority(100);
        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
        settingsBuilder.addLocationRequest(locationRequest);
        FragmentActivity activity = getActivity();
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsBuilder.build()).addOnSuccessListener(getActivity(), result -> locationSettingsListener.onSuccess(result));
    }

    /**
     * With a time already picked, opens the action sheet handled by ConfirmDialogListener;
     * otherwise opens the date-time picker.
     */
    @OnClick
    public void onClickPickScheduleTime(View view) {
        if (scheduledPickupTime != null) {
            if (scheduleDialog == null) {
                scheduleDialog = new ActionSheet(getActivity(), new ConfirmDialogListener(this));
            }
            scheduleDialog.show();
        } else {
            showSchedulePicker(null);
        }
    }

    /**
     * VIP options go through the schedule picker; other options pass the tip prompts and fare
     * check in canProceedBooking before an immediate booking.
     */
    @OnClick
    public void onClickRequestCar(View view) {
        RideOption option = selectedFareOption;
        if (option != null && "VIP".equals(option.getMode())) {
            showSchedulePicker(null);
            return;
        }
        if (!canProceedBooking()) {
            return;
        }
        requestCar();
    }

    /**
     * Same gate before sending the scheduled trip.
     */
    @OnClick
    public void onClickRequestScheduleCar(View view) {
        if (!canProceedBooking()) {
            return;
        }
        submitScheduledBooking();
    }

    /**
     * The fare menu opens only after fares have loaded.
     */
    @OnClick
    public void onClickSelectBrand(View view) {
        if (brandMenu.getAdapter().getItemCount() > 0) {
            brandMenu.show();
        }
    }

    /**
     * Opens the tip picker with the current tip preselected; the picked string is parsed as an
     * int.
     */
    @OnClick
    public void onClickShowBonus(View view) {
        if (bonusDialog == null) {
            bonusDialog = new OptionPickerSheet(getActivity(), new OptionPickerSheet.OptionListener() {
                @Override
                public void onSelected(String selected) {
                    CloudMapFragment.this.updateBonusDisplay(Integer.parseInt(selected));
                }
            });
        }
        bonusDialog.selectValue(tipAmount);
        bonusDialog.show();
    }

    @OnClick
    public void onClickTraffic() {
        setTrafficEnabled(!this.trafficEnabled);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Opens the note dialog; a confirmed note replaces requestNote, which the next booking sends.
     */
    @OnClick
    public void showMoreRequestOptions() {
        if (moreRequestOptionsDialog == null) {
            moreRequestOptionsDialog = new InputDialog(getActivity(), new InputDialog.InputListener() {
                @Override
                public void onConfirm(String note) {
                    CloudMapFragment.this.requestNote = note;
                }
            });
        }
        moreRequestOptionsDialog.show();
    }

    /**
     * Opens card selection only when the payment feature is on; the result comes back as 1113 in
     * onActivityResult only if PaymentActivity uses that code.
     */
    @OnClick
    public void startSelectLinkCard(View view) {
        if (appConfig.isFeatureEnabled("payment_method")) {
            PaymentActivity.startForSelection(getActivity(), 1);
            skipNextResume = false;
        }
    }

    /**
     * Reuses one date-time picker; a given date is passed to show2 as epoch milliseconds, null
     * opens it without a preset.
     */
    public void showSchedulePicker(Date initialDate) {
        if (schedulePicker == null) {
            schedulePicker = new DateTimePicker(getActivity(), new DateTimePicker.DateTimeListener() {
                @Override
                public void onDateTimeSelected(Long millis) {
                    // A null time leaves the schedule unchanged.
                    if (millis != null) {
                        CloudMapFragment.this.setScheduledTime(new Date(millis));
                    }
                }
            });
        }
        if (initialDate != null) {
            schedulePicker.show2(initialDate.getTime());
        } else {
            schedulePicker.show2(null);
        }
    }

    @Override
    public void onCameraMoveCanceled() {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onCameraIdle() {
    }

    @OnClick
    public void showDialogPromoCode(View view) {
    }

    /**
     * Returning true marks the click as consumed, so the map skips its default info window and
     * camera move for every marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * The handler of confirmPickupRequest; RetryTaskRunnable confirms again through its fragment.
     */
    abstract class RetryCallback extends LegacyHandler {
        final CloudMapFragment fragment = CloudMapFragment.this;
    }

    /**
     * The handler of fetchAppConfig; DelegatingClickListener loads the config again through its
     * fragment.
     */
    abstract class FragmentHandle extends LegacyHandler {
        final CloudMapFragment fragment = CloudMapFragment.this;
    }

    /**
     * The handler of fetchFareConfig; MapActionClickListener fetches the fares again through its
     * fragment.
     */
    abstract class ActionHandler extends LegacyHandler {
        final CloudMapFragment fragment = CloudMapFragment.this;
    }
}
