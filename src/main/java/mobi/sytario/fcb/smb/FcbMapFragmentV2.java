/*
 * Shows the booking map inside a fragment: it hosts a custom map view, forwards the fragment
 * lifecycle to it, and once the map is ready binds camera padding, traffic, driver markers and the
 * route to observable fields of the booking view model. While the booking step is 0, each camera
 * idle picks a pickup point under the center pin, either by snapping to a nearby suggestion marker
 * or by querying address suggestions, and moveCameraTo arms a flag so the idle its snap causes is
 * ignored. Driver markers are diffed by driver id, and moved markers get a MarkerAnimation tag
 * that a shared ValueAnimator advances through animateMarker. Every observer goes through observe
 * so onDestroyView can detach them all.
 */
package mobi.sytario.fcb.smb;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.address.AddressSuggestionService;
import animation.MarkerAnimation;
import app.binding2.MapFragmentV2Binding;
import app.fare.Fare;
import image.ImageHelper;
import location.LocationHelper;
import app.maps.MapsUtils;
import app.map.MapUtils;
import app.session.SessionManager;
import app.common.Utils;
import booking.BookingViewModel;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fcb.map.CustomMapView;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.VehicleJson;
import vn.galvevik.common.objects.NearbyDriverInfo;
import vn.galvevik.customview.MessageDialog;

/**
 * Registers itself as the map-ready, camera and marker-click listener; these map callbacks run on
 * the main thread and touch the map, binding and view model directly.
 */
public class FcbMapFragmentV2 extends Fragment implements
        OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnMarkerClickListener {
    BitmapDescriptor vinFadilIcon;
    BitmapDescriptor bikeIcon;
    /**
     * Assigned in onMapReady and null before it; the camera, route and marker methods use it
     * without a check, so they must only run after the map is ready.
     */
    GoogleMap map;

    /**
     * Taken from an FcbMainActivityV2 host in onCreateView and null otherwise; onMapReady and the
     * camera listeners call it without a check, so the fragment needs that host.
     */
    private BookingViewModel bookingViewModel;
    /**
     * Incremented by showPermissionDialog each time it shows the dialog.
     */
    int permissionDialogCount;
    /**
     * Holds at most one dialog, because showPermissionDialog dismisses the previous one before
     * replacing it.
     */
    MessageDialog permissionDialog;
    /**
     * Zoom for the first camera move when a current location is known, reduced by zoomOffset: 18.5
     * - 2 = 16.5.
     */
    float defaultZoom = 18.5F;
    private float zoomOffset = 2F;  //Khi map load xong centerAt với Zoom - zoomOffset để thu nhỏ map

    /**
     * The lift animations play on the center pin and its shadow (mapWait) when a move starts at
     * step 0, and the drop animations play on idle or cancel.
     */
    private Animation panelEnterAnimation;
    private Animation panelExitAnimation;
    private Animation markerEnterAnimation;
    private Animation markerExitAnimation;
    private MapFragmentV2Binding layoutBinding;
    /**
     * Its isScaling() keeps pinch zooms from lifting the pin or starting a pickup lookup.
     */
    private CustomMapView mapView;
    /**
     * Set through setStateListener and called at the end of onMapReady, after this fragment's own
     * map setup.
     */
    private OnMapReadyCallback mapReadyListener;
    // View model callbacks registered for the current view, removed when the view is destroyed
    private HashMap<Observable.OnPropertyChangedCallback, Observable> viewModelCallbacks = new HashMap<>();
    // Reusable address search for pickup suggestions
    private AddressSuggestionService addressSearch = new AddressSuggestionService();
    /**
     * Distance in meters used both as the suggestion search radius and as the snap limit: a
     * nearest suggestion 60 m from the camera target is taken, one 150 m away only if it is marked
     * as best choice.
     */
    private int pickupMatchRadius = 100;
    //Các Marker điểm đón gần Passenger
    private List<Marker> nearbyMarkers = new ArrayList<>();
    /**
     * Armed by moveCameraTo so the idle that ends the programmatic snap does not start another
     * lookup; cleared by that idle or by a cancel.
     */
    private boolean skipNextCameraIdle = false;
    /**
     * Map between Sytario IDs and the markers added to the map.
     */
    HashMap<String, Marker> driverMarkers = new HashMap<>();
    /**
     * The one route line on the map; drawRoute removes it before drawing a new one.
     */
    private Polyline routePolyline;
    /**
     * Created once in refreshDrivers and restarted on every refresh; its update listener is
     * MarkerAnimationListener.
     */
    private ValueAnimator driverRefreshAnimator;
    /**
     * Starts location requests at the end of onMapReady and from requestLocationUpdate.
     */
    private LocationHelper locationHelper;
    private ImageLoader imageLoader;
    /**
     * Driver icons returned by pickDriverIcon; each is built only while still null in
     * onCreateView, so an icon made for an earlier view of the same fragment is kept.
     */
    BitmapDescriptor seat4Icon;
    BitmapDescriptor seat7Icon;
    BitmapDescriptor luxuryIcon;
    BitmapDescriptor taxiIcon;
    /**
     * Icon of the pickup suggestion markers, taken from a drawable resource rather than an asset.
     */
    BitmapDescriptor pickupMarkerIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation mapView is still null here, since it is assigned in onCreateView,
        // which makes the map view's onCreate call itself.
        if (mapView != null) mapView.onCreate(savedInstanceState);
    }

    /**
     * Loads the pin animations, inflates the binding with the view model and MapActions as
     * callbacks, starts the map view and requests the map asynchronously, prepares driver icons,
     * and hands the top panel to the activity's presenter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        bookingViewModel = getActivity() instanceof FcbMainActivityV2 ? ((FcbMainActivityV2) getActivity()).getViewModel() : null;
        // aapt (version 1) keeps type 0x01 for attr, so these anims (0x7f010029, 0x7f010028,
        // 0x7f01002e, 0x7f01002d) are named.
        panelEnterAnimation = AnimationUtils.loadAnimation(getContext(), mobi.sytario.mama.R.anim.marker_lift);
        panelExitAnimation = AnimationUtils.loadAnimation(getContext(), mobi.sytario.mama.R.anim.marker_drop);
        markerEnterAnimation = AnimationUtils.loadAnimation(getContext(), mobi.sytario.mama.R.anim.shadow_lift);
        markerExitAnimation = AnimationUtils.loadAnimation(getContext(), mobi.sytario.mama.R.anim.shadow_drop);
        locationHelper = new LocationHelper(getContext());
        layoutBinding = (MapFragmentV2Binding) DataBindingUtil.inflate(inflater, 2097610764, container, false);
        layoutBinding.setViewModel(bookingViewModel);
        layoutBinding.setCallbacks(new MapActions());
        // A failure to initialize the maps library is ignored so the view still inflates.
        try {
            MapsInitializer.initialize(FastMamaApplication.getInstance().getApplicationContext());
        } catch (Exception ignored) {
        }

        mapView = layoutBinding.mapView;
        // The map view gets onCreate and onResume right here because the fragment's lifecycle
        // forwarders ran while mapView was still null.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        // Icon setup reads the session client's country; any exception stops the rest of this
        // block and leaves the icons not yet built as null.
        try {
            ImageHelper imageHelper = new ImageHelper(getContext(), SessionManager.getInstance().getClient().getCountry().toLowerCase());
            // Remote icons are cached in memory and on disk and are not rescaled.
            DisplayImageOptions cfg = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
            // Each icon starts from a bundled asset named through ImageHelper for the lowercased
            // country, and a remote image load is then started with its own listener.
            if (seat4Icon == null) {
                seat4Icon = BitmapDescriptorFactory.fromAsset(imageHelper.getBitmap("ic_car_auto_seat4"));
                imageLoader.loadImage(imageHelper.getImageUri("ic_auto_seat4"), cfg, new NormalIconLoadListener(this));
            }
            if (seat7Icon == null) {
                seat7Icon = BitmapDescriptorFactory.fromAsset(imageHelper.getBitmap("ic_car_auto_seat7"));
                imageLoader.loadImage(imageHelper.getImageUri("ic_auto_seat7"), cfg, new SelectedIconLoadListener(this));
            }
            if (luxuryIcon == null) {
                luxuryIcon = BitmapDescriptorFactory.fromAsset(imageHelper.getBitmap("ic_car_auto_lux"));
                imageLoader.loadImage(imageHelper.getImageUri("ic_luxury"), cfg, new PickupIconLoadListener(this));
            }
            if (taxiIcon == null) {
                // Taxi starts from the same asset as the 4-seat car.
                taxiIcon = BitmapDescriptorFactory.fromAsset(imageHelper.getBitmap("ic_car_auto_seat4"));
                imageLoader.loadImage(imageHelper.getImageUri("ic_taxi"), cfg, new DestinationIconLoadListener(this));
            }
            if (bikeIcon == null) {
                bikeIcon = BitmapDescriptorFactory.fromAsset(imageHelper.getBitmap("ic_car_auto_seat2"));
                imageLoader.loadImage(imageHelper.getImageUri("ic_bike"), cfg, new DriverIconLoadListener(this));
            }
            if (vinFadilIcon == null) {
                vinFadilIcon = BitmapDescriptorFactory.fromAsset(imageHelper.getBitmap("ic_car_fadil"));
                imageLoader.loadImage(imageHelper.getImageUri("ic_vin_fadil"), cfg, new CarIconLoadListener(this));
            }
            if (pickupMarkerIcon == null) {
                pickupMarkerIcon = BitmapDescriptorFactory.fromResource(2131231067);
            }
        } catch (Exception ignored) {
        }

        // The presenter gets the top panel container only when the host is FcbMainActivityV2.
        FcbMainActivityV2 activity = getActivity() instanceof FcbMainActivityV2 ? (FcbMainActivityV2) getActivity() : null;
        if (activity != null) activity.getPresenter().setContainer(layoutBinding.topPanel);

        return layoutBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) mapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches every callback registered through observe, so later view model changes no
        // longer reach this view's map and binding.
        for (Map.Entry<Observable.OnPropertyChangedCallback, Observable> e : viewModelCallbacks.entrySet()) {
            e.getValue().removeOnPropertyChangedCallback(e.getKey());
        }
        viewModelCallbacks.clear();
        super.onDestroyView();
    }

    /**
     * The map is keyed by callback, so each callback object is recorded once and removed once.
     */
    private void observe(Observable observable, Observable.OnPropertyChangedCallback callback) {
        observable.addOnPropertyChangedCallback(callback);
        viewModelCallbacks.put(callback, observable);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 22221 is handled and only the first result is checked; a grant
        // continues with the location settings check.
        if (requestCode != 22221) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) checkLocationSettings();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so the map neither opens an info window nor moves the
        // camera to the tapped marker.
        return true;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // Scrolling during zoom, tilt and rotation are off, keeping the map flat and north-up.
        this.map.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(false);
        this.map.getUiSettings().setTiltGesturesEnabled(false);
        this.map.getUiSettings().setRotateGesturesEnabled(false);
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.setOnMarkerClickListener(this);
        // The my-location layer is turned on only when fine location permission is already
        // granted.
        if (ContextCompat.checkSelfPermission(FastMamaApplication.getInstance().getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);
        }
        try {
            // A missing style resource is ignored and the default style stays.
            this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(Objects.requireNonNull(this.getContext()), 2097676288));
        } catch (Resources.NotFoundException exception) {
        }
        // Top padding is fixed at 80 dp and bottom padding is the view model's value rounded to
        // whole pixels; padding shifts the point the camera target is drawn at.
        this.map.setPadding(0, Utils.dpToPx(80.0F, FastMamaApplication.getInstance().getApplicationContext()), 0, Math.round(bookingViewModel.getBottomPadding().get()));
        // Re-applies both paddings whenever the bottom padding changes.
        observe(bookingViewModel.getBottomPadding(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                int i = bookingViewModel.getBookingStep().get();
                String vl = sender.toString();
                FcbMapFragmentV2.this.map.setPadding(0, Utils.dpToPx(80.0F, FastMamaApplication.getInstance().getApplicationContext()), 0, Math.round(bookingViewModel.getBottomPadding().get()));
            }
        });
        // Starts at the current location at zoom 16.5, otherwise at a fixed fallback coordinate
        // with the zoom unchanged.
        LatLng latlng = MapUtils.getCurrentLocation();
        if (latlng != null) {
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, defaultZoom - zoomOffset));
        } else {
            this.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(21.029718, 105.852493)));
        }
        this.map.setOnCameraIdleListener(this);
        this.map.setOnCameraMoveStartedListener(this);
        this.map.setOnCameraMoveCanceledListener(this);
        // The traffic layer mirrors the camera lock flag now and on every change, so
        // toggleCameraLock switches both.
        this.map.setTrafficEnabled(bookingViewModel.getCameraLocked().get());
        observe(bookingViewModel.getCameraLocked(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                FcbMapFragmentV2.this.map.setTrafficEnabled(bookingViewModel.getCameraLocked().get());
            }
        });
        // Draws drivers for the current values, then redraws on any change to the nearby drivers
        // or to the selected fare.
        refreshDrivers();
        observe(bookingViewModel.getNearbyDrivers(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refreshDrivers();
            }
        });
        observe(bookingViewModel.getSelectedFare(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refreshDrivers();
            }
        });
        // Draws the current route, then redraws whenever the directions change.
        drawRoute();
        observe(bookingViewModel.getDirections(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                drawRoute();
            }
        });
        // Leaving step 0 removes the suggestion markers and returning to it requests a location.
        // From step 4 upward the driver list is emptied in place and notified, so the
        // nearby-drivers observer runs refreshDrivers with no drivers and every driver marker is
        // removed; step 1 redraws drivers.
        observe(bookingViewModel.getBookingStep(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                int state = bookingViewModel.getBookingStep().get();
                if (state != 0) {
                    removeNearbyAddressMarkers(FcbMapFragmentV2.this);
                } else {
                    //Start Loading Location
                    requestLocationUpdate(FcbMapFragmentV2.this);
                }
                if (state >= 4) {
                    List<NearbyDriverInfo> drivers = bookingViewModel.getNearbyDrivers().get();
                    if (drivers != null) {
                        drivers.clear();
                        bookingViewModel.getNearbyDrivers().notifyChange();
                    }
                }
                if (state == 1) refreshDrivers();
            }
        });

        // The external listener runs after all observers are attached, so it sees a configured
        // map.
        if (mapReadyListener != null) mapReadyListener.onMapReady(map);
        //Start Loading Location
        locationHelper.requestLocation(new LocationUpdateListener(this));
    }

    /**
     * Keeps a single listener, replacing any earlier one; it is called only from onMapReady, so
     * one set after the map is ready is not called for that map.
     */
    public void setStateListener(OnMapReadyCallback listener) {
        mapReadyListener = listener;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        //Khi di chuyển Map
        if (bookingViewModel.getBookingStep().get() == 0) {
            // A pinch scale does not lift the pin; any other move at step 0 lifts it and hides the
            // progress indicator.
            if (!mapView.isScaling()) {
                layoutBinding.centerImage.startAnimation(panelEnterAnimation);
                layoutBinding.mapWait.startAnimation(markerEnterAnimation);
                layoutBinding.mapProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCameraIdle() {
        // The pin drops on every idle, whatever the booking step.
        layoutBinding.centerImage.startAnimation(panelExitAnimation);
        layoutBinding.mapWait.startAnimation(markerExitAnimation);
        // Pickup lookup happens only at step 0 and not after a pinch scale.
        if (bookingViewModel.getBookingStep().get() == 0 && !(mapView.isScaling())) {
            // The idle ending moveCameraTo's snap only consumes the flag; without this the snap
            // would start a fresh lookup and could snap again.
            if (skipNextCameraIdle) {
                skipNextCameraIdle = false;
                return;
            }
            AddressObj addr = new AddressObj();
            addr.setLat(map.getCameraPosition().target.latitude);
            addr.setLng(map.getCameraPosition().target.longitude);
            // The raw camera target becomes the pickup first, so a pickup is set even if no match
            // follows.
            bookingViewModel.getPickupAddress().set(addr);
            // A nearby suggestion marker found by Utils wins without a network request, and the
            // camera snaps to it.
            AddressObj approx = Utils.findNearestAddressFromItems(nearbyMarkers, addr.getLatLng());
            if (approx != null) {
                bookingViewModel.getPickupAddress().set(approx);
                moveCameraTo(approx.getLatLng());
            } else {
                // Shows progress and cancels any earlier search request before starting a new one.
                layoutBinding.mapProgress.setVisibility(View.VISIBLE);
                addressSearch.cancelRequest();
                // Searches around the raw target with the arguments 10 and pickupMatchRadius and
                // the type "pickup".
                addressSearch.fetchNearbySuggestions(addr.getLat(), addr.getLng(), 10, pickupMatchRadius, "pickup", new AddressSuggestionService.SuggestionCallback() {
                    @Override
                    public void onResult(List<AddressObj> answer) {
                        // Only while still in the free state
                        if (bookingViewModel.getBookingStep().get() == 0) {
                            // Replaces the suggestion markers with this answer.
                            layoutBinding.mapProgress.setVisibility(View.GONE);
                            removeNearbyAddressMarkers(FcbMapFragmentV2.this);
                            addNearbyAddressMarkers(FcbMapFragmentV2.this, answer);
                            // Measures from the camera target at answer time, which can differ
                            // from addr if the camera moved since.
                            AddressObj nearest = Utils.findNearestAddress(answer, map.getCameraPosition().target);
                            // Nearest at 60 m is taken and the camera snaps to it; at 150 m and
                            // not best choice the pickup stays the raw target set earlier.
                            if (nearest.isBestChoise() || SphericalUtil.computeDistanceBetween(map.getCameraPosition().target, nearest.getLatLng()) < pickupMatchRadius) {
                                bookingViewModel.getPickupAddress().set(nearest);
                                moveCameraTo(nearest.getLatLng());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On error the progress hides and suggestions are cleared; the raw target
                        // stays as pickup.
                        layoutBinding.mapProgress.setVisibility(View.GONE);
                        removeNearbyAddressMarkers(FcbMapFragmentV2.this);
                    }
                });
            }
        }
    }

    @Override
    public void onCameraMoveCanceled() {
        // Clearing here means a skip armed by moveCameraTo only applies to an idle reached with no
        // onCameraMoveCanceled() in between.
        skipNextCameraIdle = false;
        layoutBinding.centerImage.startAnimation(panelExitAnimation);
        layoutBinding.mapWait.startAnimation(markerExitAnimation);
    }

    /**
     * Updates the driver markers from the nearby drivers of the selected fare.
     */
    private void refreshDrivers() {
        // Every current marker key starts as a removal candidate; each kept driver either gets a
        // new marker or is taken out of the set, and the leftovers are removed from the map. Any
        // exception here abandons the update silently, but the animator below still restarts.
        try {
            List<NearbyDriverInfo> drivers = bookingViewModel.getNearbyDrivers().get();
            Fare fare = bookingViewModel.getSelectedFare().get();
            // Without a selected fare, drivers are filtered against a default JUST_GO/AUTO fare.
            if (fare == null) {
                fare = new Fare();
                fare.setType("JUST_GO");
                fare.setFareMethod("AUTO");
            }
            // Track current driver keys to determine removals later
            HashSet<String> toRemove = new HashSet<>(driverMarkers.keySet());

            if (drivers != null) {
                for (int i = 0; i < drivers.size(); i++) {
                    // The current driver skips the filter. For others, a JUST_GO fare code with a
                    // listed vehicle-type list keeps only drivers whose list contains JUST_GO; in
                    // every other case fareMethod and vehicleType must both equal the fare's, so a
                    // METER/SEATS4 fare drops an AUTO/SEATS4 driver.
                    NearbyDriverInfo driver = drivers.get(i);
                    // Tài xế hiện tại luôn được hiển thị
                    if (!driver.isCurrentDriver()) {
                        VehicleJson info = driver.getDriverInfo();
                        if (fare.getCode().equals("JUST_GO") && info.getListVehicleType() != null) {
                            if (!info.getListVehicleType().contains("JUST_GO")) continue;
                        } else if (!(info.fareMethod.equals(fare.getFareMethod()) && info.vehicleType.equals(fare.getType()))) continue;
                    }

                    // An id without a marker gets a new one; new ids were never removal
                    // candidates.
                    Marker marker = driverMarkers.get(driver.getSytarioId());
                    if (marker == null) {
                        addDriverMarker(driver);
                    } else {
                        LatLng newLocation = new LatLng(Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude()));
                        LatLng markerLocation = marker.getPosition();
                        //Khoảng cách từ Marker cũ đến Marker mới
                        double diff = SphericalUtil.computeDistanceBetween(markerLocation, newLocation);
                        // Moves under 3 m count as jitter: the marker stays and any pending
                        // animation is dropped; a 10 m move is animated.
                        if (diff < 3D) {
                            toRemove.remove(driver.getSytarioId());
                            marker.setTag(null); //Không di chuyển: bỏ animation
                        } else {
                            updateDriverMarker(marker, driver);
                            marker.setTitle("updating");
                            toRemove.remove(driver.getSytarioId());
                        }
                    }
                }
            }

            // Remove markers that are no longer present
            Object[] removedArr = toRemove.toArray();
            // Iterates a copy because driverMarkers changes inside the loop; each removal is
            // guarded on its own so one failure does not stop the rest.
            for (int idx = 0, n = removedArr.length; idx < n; idx++) {
                String key = (String) removedArr[idx];
                try {
                    Marker m = driverMarkers.get(key);
                    if (m != null) {
                        m.remove();
                        driverMarkers.remove(key);
                    }
                } catch (Exception ignored) {}
            }
        } catch (Exception exception) {}
        // Restart the marker animator
        try {
            // Runs 0 to 4 over 7 s with accelerate-decelerate; cancel then start restarts it from
            // the beginning on every refresh.
            if (driverRefreshAnimator == null) {
                driverRefreshAnimator = ValueAnimator.ofFloat(4F);
                driverRefreshAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                driverRefreshAnimator.setDuration(7000);
                driverRefreshAnimator.addUpdateListener(new MarkerAnimationListener(this));
            }
            driverRefreshAnimator.cancel();
            driverRefreshAnimator.start();
        } catch (Exception ignored) {}
    }

    /**
     * Centered flat marker with a random initial heading in [1, 361) degrees; if the coordinates
     * fail to parse the driver gets no marker and a later refresh tries again.
     */
    private void addDriverMarker(NearbyDriverInfo driver) {
        try {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude())))
                    .icon(pickDriverIcon(driver.getDriverInfo().fareMethod, driver.getDriverInfo().vehicleType))
                    .anchor(0.5F, 0.5F)
                    .draggable(false)
                    .flat(true)
                    .rotation((float) Math.random() * 360.0F + 1.0F);  //Góc xoay ngẫu nhiên
            Marker marker = map.addMarker(markerOptions);
            driverMarkers.put(driver.getSytarioId(), marker);
        } catch (Exception ignored) {
        }
    }

    // Helper: Pick icon based on vehicle type
    private BitmapDescriptor pickDriverIcon(String fareMethod, String vehicleType) {
        // Checks run top-down: METER/SEATS4 gives the taxi icon, METER/SEATS2 the bike because
        // SEATS2 is checked first, and an unmatched AUTO type such as SEATS16 falls back to the
        // 4-seat icon.
        if (fareMethod.equals("AUTO") && vehicleType.equals("SEATS4")) {
            return seat4Icon;
        } else if (fareMethod.equals("AUTO") && vehicleType.equals("SEATS7")) {
            return seat7Icon;
        } else if (vehicleType.equals("SEATS2")) {
            return bikeIcon;
        } else if (vehicleType.equals("VIP") || vehicleType.equals("VIP_PLUS")) {
            return luxuryIcon;
        } else if (vehicleType.equals("VIN_FADIL")) {
            return vinFadilIcon;
        } else if (fareMethod.equals("METER")) {
            return taxiIcon;
        } else {
            return seat4Icon;
        }
    }
    /**
     * Returns the same service instance that onCameraIdle searches with.
     */
    public AddressSuggestionService getAddressSearch() {
        return addressSearch;
    }
    private void moveCameraTo(LatLng latlng) {
        // Keeps the current zoom and animates over 550 ms; the flag makes onCameraIdle skip the
        // idle at its end.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, this.map.getCameraPosition().zoom), 550, null);
        skipNextCameraIdle = true;    //Bỏ qua lần Idle tiếp theo
    }

    private void drawRoute() {
        try {
            // The old line goes first so only one route shows; missing or failing directions leave
            // no route drawn.
            if (routePolyline != null) routePolyline.remove();
            DirectionsObj directton = bookingViewModel.getDirections().get();
            if (directton != null && directton.getOverview_polyline() != null) {
                // Decodes the encoded overview polyline into points.
                List<LatLng> paths = PolyUtil.decode(directton.getOverview_polyline());
                PolylineOptions options = new PolylineOptions()
                        .color(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(), 2131100453))
                        .width(Utils.dpToPx(4.0F, getContext()));
                options.jointType(2);
                options.startCap(new RoundCap());
                options.endCap(new RoundCap());
                options.addAll(paths);
                routePolyline = map.addPolyline(options);
            }
        } catch (Exception exception) {
        }
    }
    private void updateDriverMarker(Marker marker, NearbyDriverInfo driver) {
        try {
            LatLng latLng = new LatLng(Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude()));
            // Beyond 400 m the marker jumps to the new spot, so the animation below starts and
            // ends there and only the heading changes; a 50 m move glides instead.
            if (SphericalUtil.computeDistanceBetween(marker.getPosition(), latLng) > 400) {
                marker.setTag(null);
                marker.setPosition(latLng);
            }
            MarkerAnimation animation = new MarkerAnimation();
            animation.setFrom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
            animation.setTo(latLng);
            animation.setFromRotation(marker.getRotation());
            // Target heading is the bearing from the old position to the new one.
            animation.setToRotation(MapsUtils.bearingBetween(animation.getFrom(), animation.getTo()));
            // animateMarker reads this tag on each animator update.
            marker.setTag(animation);
        } catch (Exception exception) {}
    }

    /**
     * Only a null result from the settings check leads to requestLocationUpdate.
     */
    public void checkLocationSettings() {
        LocationHelper.checkLocationSettings(getActivity(), new LocationHelper.ResultCallback() {
            @Override
            public void onResult(Object result) {
                if ((ApiException) result == null) {
                    requestLocationUpdate(FcbMapFragmentV2.this);
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) mapView.onLowMemory();
    }

    /**
     * The null checks in these forwarders cover calls that arrive before onCreateView assigns
     * mapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwards the state only to the map view.
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) mapView.onStop();
    }

    /**
     * Handed to the layout through setCallbacks as its click handlers.
     */
    public class MapActions {
        public void toggleCameraLock() {
            // Flipping the lock also switches the traffic layer through the observer set in
            // onMapReady.
            bookingViewModel.getCameraLocked().set(!bookingViewModel.getCameraLocked().get());
        }
        public void onLocateClick() {
            if (getActivity() == null) return;
            // Runtime permission exists only from Android 6 (M); older versions go straight to the
            // settings check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(FcbMapFragmentV2.this);
                } else {
                    checkLocationSettings();
                }
            } else {
                checkLocationSettings();
            }
        }
    }

    /*
    Bỏ các Marker điểm đón gần
    */
    static void removeNearbyAddressMarkers(FcbMapFragmentV2 fragment) {
        // Removes each marker from the map, then empties the list so it matches the map again.
        if (!fragment.nearbyMarkers.isEmpty()) {
            for (Marker marker : fragment.nearbyMarkers) {
                marker.remove();
            }
            fragment.nearbyMarkers.clear();
        }
    }

    /*
    Bắt đầu lấy vị trí
    */
    static void requestLocationUpdate(FcbMapFragmentV2 fragment) {
        // Each call starts a new request with a fresh listener.
        fragment.locationHelper.requestLocation(new LocationUpdateListener(fragment));
    }

    /**
     * zIndex 1 draws suggestions above driver markers at the default 0, and each marker keeps its
     * AddressObj as tag; the map must be ready.
     */
    static void addNearbyAddressMarkers(FcbMapFragmentV2 fragment, List<AddressObj> markers) {
        for (AddressObj point : markers) {
            MarkerOptions markerOptions = new MarkerOptions().position(point.getLatLng()).draggable(false).zIndex(1.0F)
                    .anchor(0.5F, 0.5F).icon(fragment.pickupMarkerIcon);
            Marker marker = fragment.map.addMarker(markerOptions);
            marker.setTag(point);
            fragment.nearbyMarkers.add(marker);
        }
    }

    /*
    Hộp thoại xin cấp quyền Location ở các version Android >= 6
    */
    static void showPermissionDialog(final FcbMapFragmentV2 fragment) {
        // Dismissing first keeps repeated clicks from stacking dialogs; the dialog is not
        // dismissible, so its secondary button's listener is the way out.
        if (fragment.permissionDialog != null) fragment.permissionDialog.dismiss();
        fragment.permissionDialog = new MessageDialog(fragment.getContext());
        fragment.permissionDialog.setHeaderText(fragment.getString(2131951964));
        fragment.permissionDialog.setMessage(fragment.getString(2131952480));
        fragment.permissionDialog.setDismissible(false);
        fragment.permissionDialog.setSecondaryButtonText(fragment.getString(2131952006));
        fragment.permissionDialog.setSecondaryButtonListener(new PermissionClickListener(fragment));
        fragment.permissionDialog.show();
        fragment.permissionDialogCount++;
    }

    /*
    Updates a marker's rotation and position from the animation progress.
    */
    static void animateMarker(FcbMapFragmentV2 fragment, Marker marker, float r, float fraction) {
        // r drives the heading and fraction drives the position.
        try {
            // Markers with nothing attached through getTag() are skipped. Otherwise getTag() must hold a
            // MarkerAnimation, or the cast fails and the exception is swallowed.
            if (marker.getTag() == null) return;
            MarkerAnimation anim = (MarkerAnimation) marker.getTag();
            float from, to, rotation, azimuth;
            if (r < 1F) {
                from = anim.getFromRotation();
                to = anim.getToRotation();
                // From 350 to 10: |-340| % 360 = 340, over 180 so the sweep is 20; -340 lies in
                // [-360, -180] so it stays positive, and at r = 0.5 the heading is (350 + 10) %
                // 360 = 0. From 100 to 10 the sweep is -90, giving 55 at r = 0.5.
                azimuth = Math.abs(to - from) % 360;
                rotation = azimuth > 180 ? 360 - azimuth : azimuth;//Góc quét ngắn nhất min = 0, max = 180
                if ((to - from >= 0 && to - from <= 180) || (to - from <= -180 && to - from >= -360)) rotation *= 1;//Xoay chiều kim đồng hồ
                else rotation *= -1;
                marker.setRotation((from + r * rotation) % 360);
            } else {
                // From r = 1 on, the heading is exactly the target.
                marker.setRotation(anim.getToRotation());
            }
            // Position follows fraction along the great circle; at fraction 1 the tag is cleared,
            // so later updates skip this marker.
            if (fraction < 1F) {
                LatLng animationProgress = SphericalUtil.interpolate(anim.getFrom(), anim.getTo(), fraction);
                marker.setPosition(animationProgress);
            } else {
                marker.setTag(null);
            }
        } catch (Exception ignore) {
        }
    }
}
