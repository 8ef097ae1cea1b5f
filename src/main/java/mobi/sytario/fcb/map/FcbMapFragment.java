/*
 * Shows the booking map: onCreateView inflates the binding, starts the CustomMapView and prepares
 * vehicle icons, and onMapReady configures the GoogleMap and subscribes through observe() to the
 * BookingViewModel's padding, traffic, driver, service, route and itemCount properties, which
 * onDestroyView undoes. While itemCount is 0 the camera drives pickup selection: each idle sets
 * the target as pickup, then snaps to a shown suggestion marker or fetches suggestions from
 * AddressSuggestionService, with ignoreCameraIdle suppressing the idle that snap causes. Driver
 * markers live in driverMarkerMap, kept by refreshDrivers, which tags moved markers with a
 * MarkerAnimation that one shared ValueAnimator plays through DriverAnimatorUpdater and
 * animateMarker.
 */
package mobi.sytario.fcb.map;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import app.binding2.MapScreenBinding;
import app.address.AddressSuggestionService;
import app.common.Utils;
import app.fare.Fare;
import app.map.MapUtils;
import app.maps.MapsUtils;
import app.session.SessionManager;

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

import location.LocationHelper;
import animation.MarkerAnimation;
import image.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbMainActivity;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.VehicleJson;
import vn.galvevik.common.objects.NearbyDriverInfo;
import vn.galvevik.customview.MessageDialog;

public class FcbMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnMarkerClickListener {

    /**
     * Loaded in onCreateView from marker_lift, marker_drop, shadow_lift and shadow_drop; the In
     * pair is started on markerImage and centerMarker when a camera move starts, the Out pair on
     * idle and on cancel.
     */
    private Animation fadeInPanelAnimation;
    private Animation fadeOutPanelAnimation;
    private Animation fadeInButtonAnimation;
    private Animation fadeOutButtonAnimation;
    /**
     * Null until onCreateView, hence the null check in every lifecycle method that forwards to it.
     */
    private CustomMapView mapView;
    /**
     * Null until onMapReady; CurrentLocationCallback and the static helpers read it directly, so
     * they need the map to be ready first.
     */
    GoogleMap googleMap;
    float defaultZoom = 18.5F;

    /**
     * The first camera placement in onMapReady uses defaultZoom - zoomOffset = 16.5, a wider view
     * than the 18.5 a location result later animates to.
     */
    private float zoomOffset = 2;

    /**
     * cancelRequest() is called on it before each fetch in onCameraIdle; the same instance is
     * exposed through getAddressService().
     */
    private AddressSuggestionService addressService = new AddressSuggestionService();

    /**
     * Passed as the suggestion search radius and used as the snap distance in onCameraIdle(). It
     * uses the same distance function as the 3 m check in refreshDrivers.
     */
    private int pickupRadius = 100;

    /**
     * Suggested pickup addresses. onCameraIdle() looks for a match here before asking the network.
     */
    private List<Marker> addressMarkers = new ArrayList<>();

    private ImageLoader imageLoader;

    /**
     * Set right after this fragment animates the camera, so the idle that follows its own move is
     * skipped once. onCameraMoveCanceled() and onCameraIdle() clear it.
     */
    private boolean ignoreCameraIdle = false;
    /**
     * Created in onCreateView; onMapReady and moveToCurrentLocation ask it for the current
     * position.
     */
    private LocationHelper locationProvider;

    /**
     * One marker per driver, keyed by getSytarioId.
     */
    HashMap<String, Marker> driverMarkerMap = new HashMap<>();

    /**
     * Created by the first refreshDrivers() and restarted by each later one; this single instance
     * animates all driver markers.
     */
    private ValueAnimator driverAnimator;

    /**
     * Replaced on each showLocationPermissionDialog call after the previous one is dismissed;
     * LocationPermissionClickListener dismisses it on click.
     */
    MessageDialog permissionDialog;
    /**
     * Counts dialog displays rather than refusals: it rises on every show and is not reset in this
     * class; LocationPermissionClickListener switches to app settings once it exceeds 3.
     */
    int permissionDenialCount;

    /**
     * Taken from FcbMainActivity and null under any other host; onMapReady, the camera callbacks
     * and MapActions dereference it, so the fragment expects that activity.
     */
    private BookingViewModel viewModel;
    private MapScreenBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView only exists after onCreateView, so this call is normally skipped. onCreateView
        // passes the same bundle itself.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        viewModel = (getActivity() instanceof FcbMainActivity) ? ((FcbMainActivity) getActivity()).getViewModel() : null;

        // aapt (version 1) keeps type 0x01 for attr, so these anims (0x7f010029, 0x7f010028,
        // 0x7f01002e, 0x7f01002d) are named.
        this.fadeInPanelAnimation = AnimationUtils.loadAnimation(getContext(), mobi.sytario.mama.R.anim.marker_lift);
        this.fadeOutPanelAnimation = AnimationUtils.loadAnimation(getContext(), mobi.sytario.mama.R.anim.marker_drop);
        this.fadeInButtonAnimation = AnimationUtils.loadAnimation(getContext(), mobi.sytario.mama.R.anim.shadow_lift);
        this.fadeOutButtonAnimation = AnimationUtils.loadAnimation(getContext(), mobi.sytario.mama.R.anim.shadow_drop);

        locationProvider = new LocationHelper(getContext());

        // attachToRoot is false because the root is returned at the end of this method for the
        // fragment to attach.
        binding = DataBindingUtil.inflate(inflater, 2097610763, container, false);
        binding.setMapViewModel(viewModel);
        binding.setMapHandler(new MapActions());

        // The maps library is initialised before the map view is used; an exception here does not
        // stop the view from being built.
        try {
            MapsInitializer.initialize(FastMamaApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
        }

        mapView = binding.mapView;
        // The bundle is forwarded and the view resumed right away; getMapAsync delivers onMapReady
        // later, so googleMap stays null until then.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        try {
            // Assets are looked up by the client's country in lower case; if any step in this
            // block throws, the icons not yet assigned keep their previous value, possibly null.
            ImageHelper drawables = new ImageHelper(getContext(),
                    SessionManager.getInstance().getClient().getCountry().toLowerCase());

            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.imageScaleType(ImageScaleType.NONE);

            DisplayImageOptions opt = builder.build();
            // Each icon gets a bundled asset at once so markers have an image before the load
            // finishes, and the null checks keep icons set by an earlier view creation because
            // these fields outlive the view. Seats4IconLoadListener and Seats7IconLoadListener
            // swap in the loaded bitmap; the other loads report to their own callbacks.
            if (seats4MarkerIcon == null) {
                seats4MarkerIcon = BitmapDescriptorFactory.fromAsset(drawables.getBitmap("ic_car_auto_seat4"));
                imageLoader.loadImage(drawables.getImageUri("ic_auto_seat4"), opt, new Seats4IconLoadListener(this));
            }
            if (seats7MarkerIcon == null) {
                seats7MarkerIcon = BitmapDescriptorFactory.fromAsset(drawables.getBitmap("ic_car_auto_seat7"));
                imageLoader.loadImage(drawables.getImageUri("ic_auto_seat7"), opt, new Seats7IconLoadListener(this));
            }
            if (luxuryMarkerIcon == null) {
                luxuryMarkerIcon = BitmapDescriptorFactory.fromAsset(drawables.getBitmap("ic_car_auto_lux"));
                imageLoader.loadImage(drawables.getImageUri("ic_luxury"), opt, new FcbMapStartBitmapCallback(this));
            }
            if (taxiMarkerIcon == null) {
                taxiMarkerIcon = BitmapDescriptorFactory.fromAsset(drawables.getBitmap("ic_car_auto_seat4"));
                imageLoader.loadImage(drawables.getImageUri("ic_taxi"), opt, new FcbMapEndBitmapCallback(this));
            }
            if (bikeMarkerIcon == null) {
                bikeMarkerIcon = BitmapDescriptorFactory.fromAsset(drawables.getBitmap("ic_car_auto_seat2"));
                imageLoader.loadImage(drawables.getImageUri("ic_bike"), opt, new FcbMapCurrentBitmapCallback(this));
            }
            if (vinFadilIcon == null) {
                vinFadilIcon = BitmapDescriptorFactory.fromAsset(drawables.getBitmap("ic_car_fadil"));
                imageLoader.loadImage(drawables.getImageUri("ic_vin_fadil"), opt, new FcbMapPinBitmapCallback(this));
            }
            if (defaultMarkerIcon == null) {
                // This icon comes only from a resource; addAddressMarkers uses it for pickup
                // suggestion markers.
                defaultMarkerIcon = BitmapDescriptorFactory.fromResource(2131231067);
            }
        } catch (Exception e) {
        }

        // Hands the top panel view to the activity's ride helper; under another host this step is
        // skipped.
        FcbMainActivity activity = (getActivity() instanceof FcbMainActivity) ? (FcbMainActivity) getActivity() : null;
        if (activity != null) {
            activity.getRideHelper().setTopContainer(binding.topPanel);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 22221 is the request code LocationPermissionClickListener uses; only the first result is
     * read since one permission is requested, and an empty grant array is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 22221 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                requestLocationAndMove();
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Scroll during zoom, tilt and rotate stay off; MapUiSettingsRunnable sets the same three
        // after enabling all gestures.
        googleMap.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setOnMarkerClickListener(this);
        // The my-location layer is enabled only if fine location is already granted when the map
        // becomes ready.
        if (ContextCompat.checkSelfPermission(FastMamaApplication.getInstance().getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        }

        try {
            // A missing style resource leaves the default styling and the rest of the setup
            // continues.
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(Objects.requireNonNull(getContext()), 2097676288));
        } catch (Resources.NotFoundException e) {
            // Oops, can't find the style file!
        }

        // Top padding is a fixed 80 dp in pixels; bottom padding is the view model's mapPadding
        // rounded, so 240.6 becomes 241, and the observer below reapplies both on each change.
        this.googleMap.setPadding(0, Utils.dpToPx(80.0F, FastMamaApplication.getInstance().getApplicationContext()), 0, Math.round(viewModel.getMapPadding().get()));
        observe(viewModel.getMapPadding(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                viewModel.getItemCount().get();
                sender.toString();
                FcbMapFragment.this.googleMap.setPadding(0, Utils.dpToPx(80.0F, FastMamaApplication.getInstance().getApplicationContext()), 0, Math.round(viewModel.getMapPadding().get()));
            }
        });

        // Uses the last stored location at the wider zoom; with none stored the camera only
        // recentres on a fixed point and keeps the map's current zoom.
        LatLng currentLoc = MapUtils.getCurrentLocation();
        if (currentLoc != null) {
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLoc, defaultZoom - zoomOffset));
        } else {
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(21.029718, 105.852493))); // ha noi
        }

        this.googleMap.setOnCameraIdleListener(this);
        this.googleMap.setOnCameraMoveStartedListener(this);
        this.googleMap.setOnCameraMoveCanceledListener(this);
        // The traffic layer follows mapLoaded, which MapActions.toggleMapLoaded flips.
        this.googleMap.setTrafficEnabled(viewModel.getMapLoaded().get());

        observe(viewModel.getMapLoaded(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                FcbMapFragment.this.googleMap.setTrafficEnabled(viewModel.getMapLoaded().get());
            }
        });

        // Draws markers for whatever list is already present; the two observers below redraw when
        // the list or the selected service changes.
        refreshDrivers();

        observe(viewModel.getNearbyDrivers(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refreshDrivers();
            }
        });
        observe(viewModel.getServiceOption(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refreshDrivers();
            }
        });

        // Same pattern for the route: draw now, redraw on each directions change.
        drawRoute();
        observe(viewModel.getDirections(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                drawRoute();
            }
        });

        // itemCount gates pickup mode: 0 returns the camera to the user and lets onCameraIdle pick
        // addresses, any other value removes suggestion markers, 4 or more empties the driver
        // list, and 1 redraws drivers. Mode 5 clears suggestions and drivers; mode 1 clears
        // suggestions and refreshes drivers.
        observe(viewModel.getItemCount(), new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                int mode = viewModel.getItemCount().get();
                if (mode != 0) {
                    clearAddressMarkers(FcbMapFragment.this);
                } else {
                    moveToCurrentLocation(FcbMapFragment.this);
                }

                if (mode >= 4) {
                    List<NearbyDriverInfo> list = viewModel.getNearbyDrivers().get();
                    if (list != null) {
                        // The list is emptied in place, which the property does not report by
                        // itself, so notifyChange fires the nearbyDrivers observer and
                        // refreshDrivers then removes every driver marker.
                        list.clear();
                        viewModel.getNearbyDrivers().notifyChange();
                    }
                }

                if (mode == 1) {
                    refreshDrivers();
                }
            }
        });

        // Called once per onMapReady after setup and observers, so a delegate set after this point
        // is not called for this map.
        if (mapReadyDelegate != null) {
            mapReadyDelegate.onMapReady(googleMap);
        }

        // Asks for the current position at startup; CurrentLocationCallback then animates there at
        // defaultZoom and reports it.
        locationProvider.requestLocation(new CurrentLocationCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Set through setMapReadyDelegate and read only in onMapReady.
     */
    private OnMapReadyCallback mapReadyDelegate;

    /**
     * Parallel lists: observe() appends a property and its callback at the same index, and
     * onDestroyView relies on that pairing to unregister each one.
     */
    private final List<Observable> observedProperties = new ArrayList<>();
    private final List<Observable.OnPropertyChangedCallback> propertyCallbacks = new ArrayList<>();

    private void observe(Observable property, Observable.OnPropertyChangedCallback callback) {
        property.addOnPropertyChangedCallback(callback);
        observedProperties.add(property);
        propertyCallbacks.add(callback);
    }

    /**
     * The callbacks capture this fragment and touch googleMap and binding, so they are removed
     * with the view; the next view's onMapReady registers fresh ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (int i = 0; i < observedProperties.size(); i++) {
            observedProperties.get(i).removeOnPropertyChangedCallback(propertyCallbacks.get(i));
        }
        observedProperties.clear();
        propertyCallbacks.clear();
    }

    /**
     * Clearing the flag here means an animateCameraTo move cut short, for example by a drag, does
     * not cause the following idle to be skipped.
     */
    @Override
    public void onCameraMoveCanceled() {
        ignoreCameraIdle = false;
        binding.markerImage.startAnimation(fadeOutPanelAnimation);
        binding.centerMarker.startAnimation(fadeOutButtonAnimation);
    }

    /**
     * The reason argument is not checked, so moves started by animateCameraTo or a location result
     * lift the pin just as user drags do.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        // Only while itemCount is 0 and no pinch is under way. Otherwise the pin stays hidden.
        if (viewModel.getItemCount().get() == 0 && !mapView.isScaling()) {
            binding.markerImage.startAnimation(fadeInPanelAnimation);
            binding.centerMarker.startAnimation(fadeInButtonAnimation);
            binding.progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraIdle() {

        // Fades out on every idle. onCameraMoveStarted() fades back in.
        binding.markerImage.startAnimation(fadeOutPanelAnimation);
        binding.centerMarker.startAnimation(fadeOutButtonAnimation);

        // Pickup selection runs only in mode 0 and not mid-pinch; otherwise ignoreCameraIdle is
        // left as is for a later idle.
        if (viewModel.getItemCount().get() == 0 && !mapView.isScaling()) {

            if (ignoreCameraIdle) {
                ignoreCameraIdle = false;
                return;
            }

            // The raw camera target is set as pickup first, so the view model holds a pickup even
            // when no address matches or the lookup fails.
            AddressObj selectedPickup = new AddressObj();
            selectedPickup.setLat(googleMap.getCameraPosition().target.latitude);
            selectedPickup.setLng(googleMap.getCameraPosition().target.longitude);

            viewModel.getPickupAddress().set(selectedPickup);

            AddressObj bestFitPickupAddress = Utils.findNearestAddressFromItems(addressMarkers, selectedPickup.getLatLng());
            // Snapping calls animateCameraTo, which sets ignoreCameraIdle so the idle at the
            // snapped spot does not start another lookup.
            if (bestFitPickupAddress != null) {
                viewModel.getPickupAddress().set(bestFitPickupAddress);
                animateCameraTo(bestFitPickupAddress.getLatLng());
            } else {
                // The spinner shows until the lookup answers; onCameraMoveStarted also hides it
                // when the user moves on.
                binding.progress.setVisibility(View.VISIBLE);
                // Drops any earlier lookup before one is started for this target.
                addressService.cancelRequest();
                addressService.fetchNearbySuggestions(selectedPickup.getLat(), selectedPickup.getLng(), 10, pickupRadius, "pickup", new AddressSuggestionService.SuggestionCallback() {
                    @Override
                    public void onResult(List<AddressObj> addresses) {
                        // Results are dropped if itemCount left 0 while the request was pending.
                        if (viewModel.getItemCount().get() == 0) {
                            binding.progress.setVisibility(View.GONE);
                            clearAddressMarkers(FcbMapFragment.this);
                            addAddressMarkers(FcbMapFragment.this, addresses);
                            // Distance is measured from the camera target when the answer arrives,
                            // not from the requested point. An address is taken if flagged best
                            // choice or closer than pickupRadius: one 60 m away snaps, one 150 m
                            // away without the flag leaves the raw target as pickup.
                            AddressObj addr = Utils.findNearestAddress(addresses, googleMap.getCameraPosition().target);
                            if (addr != null && (addr.isBestChoise() || SphericalUtil.computeDistanceBetween(googleMap.getCameraPosition().target, addr.getLatLng()) < pickupRadius)) {
                                viewModel.getPickupAddress().set(addr);
                                animateCameraTo(addr.getLatLng());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String text) {
                        // On error the pickup stays the raw camera target set above and no
                        // suggestion markers remain.
                        binding.progress.setVisibility(View.GONE);
                        clearAddressMarkers(FcbMapFragment.this);
                    }
                });
            }
        }
    }

    /**
     * Checks location settings first; only a null result, meaning no ApiException, moves the
     * camera, so unmet settings leave it where it is.
     */
    public void requestLocationAndMove() {
        LocationHelper.checkLocationSettings(getActivity(), new LocationHelper.ResultCallback() {
            @Override
            public void onResult(Object o) {
                ApiException ex = (ApiException) o;
                if (ex == null) {
                    moveToCurrentLocation(FcbMapFragment.this);
                }
            }
        });
    }

    /**
     * Static helper used from the inner callbacks; needs locationProvider from onCreateView.
     */
    static void moveToCurrentLocation(FcbMapFragment fcbMapFragment) {
        fcbMapFragment.locationProvider.requestLocation(new CurrentLocationCallback(fcbMapFragment));
    }

    public AddressSuggestionService getAddressService() {
        return addressService;
    }

    public void setMapReadyDelegate(OnMapReadyCallback listener) {
        mapReadyDelegate = listener;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map neither centres on the marker nor opens an
        // info window, and no camera move starts a pickup lookup.
        return true;
    }

    private void animateCameraTo(LatLng target) {
        // Keeps the current zoom and only pans, over 550 ms.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, googleMap.getCameraPosition().zoom), 550, null);
        // Set after the animateCamera(...) call. onCameraMoveCanceled() clears this flag, so
        // setting it first would be lost if onCameraMoveCanceled() ran during that call.
        ignoreCameraIdle = true;
    }

    private void addDriverMarker(NearbyDriverInfo driverInfo) {
        try {
            MarkerOptions options = new MarkerOptions();
            // Coordinates arrive as strings; a parse failure or missing vehicle info throws and
            // the driver gets no marker.
            LatLng position = new LatLng(Double.parseDouble(driverInfo.getLatitude()), Double.parseDouble(driverInfo.getLongitude()));
            options.position(position);
            BitmapDescriptor icon = pickVehicleIcon(driverInfo.getDriverInfo().fareMethod, driverInfo.getDriverInfo().vehicleType);
            options.icon(icon);
            // Centred anchor and flat so the icon turns about its middle and lies in the map plane
            // as its rotation changes.
            options.anchor(0.5f, 0.5f);
            options.draggable(false);
            options.flat(true);
            float ran = (float) Math.random();
            // Random start heading in [1, 361): Math.random() = 0.25 gives 91 degrees.
            options.rotation((ran * 360) + 1);
            Marker marker = googleMap.addMarker(options);
            // Keyed by getSytarioId, the same key refreshDrivers looks markers up by.
            driverMarkerMap.put(driverInfo.getSytarioId(), marker);
        } catch (Exception e) {
        }
    }

    BitmapDescriptor seats4MarkerIcon;
    BitmapDescriptor seats7MarkerIcon;
    BitmapDescriptor luxuryMarkerIcon;
    BitmapDescriptor bikeMarkerIcon;
    BitmapDescriptor taxiMarkerIcon;
    BitmapDescriptor vinFadilIcon;
    BitmapDescriptor defaultMarkerIcon;

    /**
     * Tests run in order, so type checks beat the METER test: METER with SEATS7 falls past the
     * AUTO-only SEATS7 branch and gets the taxi icon, while METER with VIP gets the luxury icon. A
     * null method or type throws, which addDriverMarker catches.
     */
    private BitmapDescriptor pickVehicleIcon(String method, String type) {
        if (method.equals("AUTO") && type.equals("SEATS4")) {
            return seats4MarkerIcon;
        } else if (method.equals("AUTO") && type.equals("SEATS7")) {
            return seats7MarkerIcon;
        } else if (type.equals("SEATS2")) {
            return bikeMarkerIcon;
        } else if (type.equals("VIP") || type.equals("VIP_PLUS")) {
            return luxuryMarkerIcon;
        } else if (type.equals("VIN_FADIL")) {
            return vinFadilIcon;
        } else if (method.equals("METER")) {
            return taxiMarkerIcon;
        } else {
            return seats4MarkerIcon; // default
        }
    }

    /**
     * Reconciles driverMarkerMap with the view model's nearbyDrivers list filtered by the selected
     * service, then restarts the shared animator so moved markers glide to their new spots.
     */
    private void refreshDrivers() {
        try {
            List<NearbyDriverInfo> newDrivers = viewModel.getNearbyDrivers().get();
            Fare currentServiceOption = viewModel.getServiceOption().get();
            // With no selection, filtering falls back to a JUST_GO / AUTO fare.
            if (currentServiceOption == null) {
                currentServiceOption = new Fare();
                currentServiceOption.setType("JUST_GO");
                currentServiceOption.setFareMethod("AUTO");
            }
            // fareType comes from getCode(), while the exact-match branch below compares
            // getFareMethod() and getType().
            String fareType = currentServiceOption.getCode();

            // Every existing key starts as a removal candidate and kept drivers' keys are taken
            // out below, so drivers missing from the list or filtered out lose their markers;
            // markers added in this pass are not in this snapshot.
            Set<String> keysToRemove = new HashSet<>(driverMarkerMap.keySet());

            if (newDrivers != null) {
                for (int i = 0; i < newDrivers.size(); i++) {
                    // A bad entry is skipped without stopping the loop; if it already had a
                    // marker, its key is still a candidate and that marker is removed at the end.
                    try {
                    NearbyDriverInfo driverInfo = newDrivers.get(i);
                    // the current driver is always shown, others only when they match the selected service
                    if (!driverInfo.isCurrentDriver()) {
                        VehicleJson vehicle = driverInfo.getDriverInfo();

                        boolean driverAllowedForThisVehicle;
                        // For JUST_GO the vehicle's type list decides when present; otherwise
                        // method and type must both equal the selected fare's, so an AUTO/SEATS7
                        // vehicle matches only an AUTO/SEATS7 selection.
                        if (fareType.equals("JUST_GO") && vehicle.getListVehicleType() != null) {
                            driverAllowedForThisVehicle = vehicle.getListVehicleType().contains("JUST_GO");
                        } else {
                            driverAllowedForThisVehicle = vehicle.fareMethod.equals(currentServiceOption.getFareMethod())
                                    && vehicle.vehicleType.equals(currentServiceOption.getType());
                        }

                        if (!driverAllowedForThisVehicle) {
                            continue;
                        }
                    }

                    Marker marker = driverMarkerMap.get(driverInfo.getSytarioId());
                    if (marker == null) {
                        // new marker
                        addDriverMarker(driverInfo);
                    } else {
                        // check if driver's position is changed.
                        LatLng driverPosition = new LatLng(Double.parseDouble(driverInfo.getLatitude()), Double.parseDouble(driverInfo.getLongitude()));
                        double d = SphericalUtil.computeDistanceBetween(marker.getPosition(), driverPosition);
                        // Moves under 3 m count as none: the marker stays put and its tag is
                        // cleared so animateMarker leaves it alone.
                        if (d < 3) { // less than 3m, position is not changed
                            keysToRemove.remove(driverInfo.getSytarioId());
                            marker.setTag(null);
                        } else {
                            // Farther moves store a MarkerAnimation in the tag; the animator
                            // restarted below plays it.
                            updateDriverMarker(marker, driverInfo);
                            marker.setTitle("updating");
                            keysToRemove.remove(driverInfo.getSytarioId());
                        }
                    }
                    } catch (Exception e) {
                    }
                }
            }

            for (Object obj : keysToRemove.toArray()) {
                try {
                    String key = (String) obj;
                    Marker marker = driverMarkerMap.get(key);
                    if (marker != null) {
                        marker.remove();
                        driverMarkerMap.remove(key);
                    }
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        }

        try {
            if (driverAnimator == null) {
                // A single value makes this animate from 0 to 4, linearly over 9700 ms;
                // DriverAnimatorUpdater derives the rotation and position fractions from it.
                driverAnimator = ValueAnimator.ofFloat(4.0F);
                driverAnimator.setInterpolator(new LinearInterpolator());
                driverAnimator.setDuration(9700);
                driverAnimator.addUpdateListener(new DriverAnimatorUpdater(this));
            }
            // Cancel then start replays from 0 on every refresh, so a freshly tagged marker gets
            // the full run.
            driverAnimator.cancel();
            driverAnimator.start();
        } catch (Exception e) {
        }
    }

    private Polyline routePolyline;

    /**
     * Keeps at most one route on the map by removing the previous polyline first; with no
     * directions or no overview polyline the map is left without a route.
     */
    private void drawRoute() {
        try {
            if (routePolyline != null) {
                routePolyline.remove();
            }
            DirectionsObj directions = viewModel.getDirections().get();
            if (directions != null && directions.getOverview_polyline() != null) {
                // The overview polyline is an encoded polyline string that PolyUtil turns into
                // points.
                List<LatLng> points = PolyUtil.decode(directions.getOverview_polyline());

                PolylineOptions line = new PolylineOptions();
                line.color(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(), 2131100453));
                // 4 dp converted to pixels, with round caps at both ends.
                line.width(Utils.dpToPx(4, getContext()));
                line.jointType(2);
                line.startCap(new RoundCap());
                line.endCap(new RoundCap());

                line.addAll(points);
                routePolyline = googleMap.addPolyline(line);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does not move the marker: it records the current position and rotation as the start and the
     * new position with its bearing as the end, leaving the motion to animateMarker frames.
     */
    private void updateDriverMarker(Marker marker, NearbyDriverInfo driverInfo) {
        try {
            LatLng driverPosition = new LatLng(Double.parseDouble(driverInfo.getLatitude()), Double.parseDouble(driverInfo.getLongitude()));

            MarkerAnimation state = new MarkerAnimation();
            state.setFrom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
            state.setTo(driverPosition);
            state.setFromRotation(marker.getRotation());
            state.setToRotation(MapsUtils.bearingBetween(state.getFrom(), state.getTo()));
            marker.setTag(state);
        } catch (Exception e) {
        }
    }

    /**
     * Handler object bound into the layout through setMapHandler, so its methods are invoked from
     * the view.
     */
    public class MapActions {
        public void onLocateClick() {
            if (getActivity() == null) {
                return;
            }
            // Runtime permission checks exist from Android M, so older versions go straight to the
            // settings check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showLocationPermissionDialog(FcbMapFragment.this);
            } else {
                requestLocationAndMove();
            }
        }

        /**
         * Flips mapLoaded, which the onMapReady observer turns into the traffic layer setting.
         */
        public void toggleMapLoaded() {
            viewModel.getMapLoaded().set(!viewModel.getMapLoaded().get());
        }
    }

    /**
     * Dismisses any previous dialog first, so repeated taps on the locate button leave a single
     * dialog.
     */
    static void showLocationPermissionDialog(FcbMapFragment fcbMapFragment) {
        Dialog d = fcbMapFragment.permissionDialog;
        if (d != null) {
            d.dismiss();
        }
        fcbMapFragment.permissionDialog = new MessageDialog(fcbMapFragment.getContext());
        fcbMapFragment.permissionDialog.setHeaderText(fcbMapFragment.getString(2131951964));
        fcbMapFragment.permissionDialog.setMessage(fcbMapFragment.getString(2131952480));
        fcbMapFragment.permissionDialog.setDismissible(false);
        fcbMapFragment.permissionDialog.setSecondaryButtonText(fcbMapFragment.getString(2131952006));
        fcbMapFragment.permissionDialog.setSecondaryButtonListener(new LocationPermissionClickListener(fcbMapFragment));
        fcbMapFragment.permissionDialog.show();
        // Incremented after each show: the buttons of the first three dialogs request the
        // permission, from the fourth on they open app settings.
        fcbMapFragment.permissionDenialCount++;
    }

    /**
     * This also empties addressMarkers, so the next idle in onCameraIdle() asks the network instead.
     */
    static void clearAddressMarkers(FcbMapFragment fcbMapFragment) {
        if (!fcbMapFragment.addressMarkers.isEmpty()) {
            for (Marker marker : fcbMapFragment.addressMarkers) {
                marker.remove();
            }
            fcbMapFragment.addressMarkers.clear();
        }
    }

    /**
     * Each marker carries its AddressObj as tag and zIndex 1, so it draws above driver markers
     * left at the default 0.
     */
    static void addAddressMarkers(FcbMapFragment fcbMapFragment, List<AddressObj> addresses) {
        for (AddressObj addr : addresses) {
            MarkerOptions options = new MarkerOptions();
            options.position(addr.getLatLng());
            options.draggable(false);
            options.zIndex(1.0f);
            options.anchor(0.5f, 0.5f);
            options.icon(fcbMapFragment.defaultMarkerIcon);

            Marker marker = fcbMapFragment.googleMap.addMarker(options);
            marker.setTag(addr);

            fcbMapFragment.addressMarkers.add(marker);
        }
    }

    /**
     * Plays one frame of a marker's MarkerAnimation tag; markers without a tag are untouched.
     * Rotation takes the shorter way round: from 350 to 10, diff -340 folds to 20 with sign +1, so
     * halfway gives 360 % 360 = 0. From 10 to 350 it turns -20, and Java's % keeps the sign, so
     * three quarters gives -5.
     */
    static void animateMarker(FcbMapFragment fcbMapFragment, Marker marker, float interpolation, float positionInterpolation) {
        try {
            if (marker.getTag() != null) {
                MarkerAnimation m = (MarkerAnimation) marker.getTag();
                if (interpolation < 1) {
                    float diff = m.getToRotation() - m.getFromRotation();
                    float dp = Math.abs(diff) % 360;
                    dp = dp > 180 ? (360 - dp) : dp;
                    int sign = (((diff >= 0 && diff <= 180) || (diff <= -180 && diff >= -360)) ? 1 : -1);
                    dp = dp * sign;
                    float rot = m.getFromRotation() + interpolation * dp;
                    marker.setRotation(rot % 360);
                } else {
                    marker.setRotation(m.getToRotation());
                }

                // Position moves along the great circle by the position fraction; at 1 the tag is
                // cleared, ending the animation for this marker.
                if (positionInterpolation < 1) {
                    marker.setPosition(SphericalUtil.interpolate(m
                            .getFrom(), m.getTo(), positionInterpolation));
                } else {
                    marker.setTag(null);
                }
            }
        } catch (Exception e) {
        }
    }
}
