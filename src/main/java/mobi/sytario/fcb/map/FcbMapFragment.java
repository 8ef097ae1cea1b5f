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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import location.LocationHelper;
import motion.MarkerMoveState;
import util.DebugLog;
import icons.IconResources;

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

/**
 * Map screen that shows driver markers filtered by the selected service and the route, and picks
 * the pickup address from the camera centre while itemCount is 0.
 */
public class FcbMapFragment extends Fragment implements G3.e_2, G3.c_2.b, G3.c_2.e_2, G3.c_2.c_3, G3.c_2.f_2 {

    private Animation fadeInPanelAnimation;
    private Animation fadeOutPanelAnimation;
    private Animation fadeInButtonAnimation;
    private Animation fadeOutButtonAnimation;
    private CustomMapView mapView;
    G3.c_2 googleMap;
    /**
     * The first camera uses defaultZoom - zoomOffset (16.5). A location fix then animates in to
     * the full 18.5.
     */
    float defaultZoom = 18.5F;

    private float zoomOffset = 2;

    private AddressSuggestionService addressService = new AddressSuggestionService();

    /**
     * Passed as the suggestion search radius and used as the snap distance in X(). It uses the
     * same distance function as the 3 m check in refreshDrivers.
     */
    private int pickupRadius = 100;

    /**
     * Suggested pickup addresses. X() looks for a match here before asking the network.
     */
    private List<I3.c_2> addressMarkers = new ArrayList<>();

    private D6.d_2 imageLoader;

    /**
     * Set right after this fragment animates the camera, so the idle that follows its own move is
     * skipped once. D() and X() clear it.
     */
    private boolean ignoreCameraIdle = false;
    private LocationHelper locationProvider;

    /**
     * One marker per driver, keyed by getSytarioId.
     */
    HashMap<String, I3.c_2> driverMarkerMap = new HashMap<>();

    private ValueAnimator driverAnimator;

    MessageDialog permissionDialog;
    /**
     * Counts how often the dialog is shown, not how often permission was refused. Above 3, the
     * dialog button opens the app settings instead.
     */
    int permissionDenialCount;

    private BookingViewModel viewModel;
    private MapScreenBinding binding;

    @Override
    public void J0(Bundle savedInstanceState) {
        super.J0(savedInstanceState);
        // mapView only exists after K0, so this call is normally skipped. K0 passes the same
        // bundle itself.
        if (mapView != null) {
            mapView.b(savedInstanceState);
        }
    }

    @Override
    public View K0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = D6.d_2.f();
        viewModel = (S() instanceof FcbMainActivity) ? ((FcbMainActivity) S()).getViewModel() : null;

        this.fadeInPanelAnimation = AnimationUtils.loadAnimation(getContext(), 2130772009);
        this.fadeOutPanelAnimation = AnimationUtils.loadAnimation(getContext(), 2130772008);
        this.fadeInButtonAnimation = AnimationUtils.loadAnimation(getContext(), 2130772014);
        this.fadeOutButtonAnimation = AnimationUtils.loadAnimation(getContext(), 2130772013);

        locationProvider = new LocationHelper(getContext());

        binding = DataBindingUtil.inflate(inflater, 2097610763, container, false);
        binding.setViewModel(viewModel);
        binding.setMapHandler(new MapActions());

        // Failures here are ignored, and the map setup below runs anyway.
        try {
            G3.d_2.a(FastMamaApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
        }

        mapView = binding.mapView;
        mapView.b(savedInstanceState);
        mapView.f();
        mapView.a(this);

        // Each icon first gets a bundled drawable so markers have an image at once. The listener
        // then swaps in the downloaded one. The null checks keep icons across view recreation, so
        // nothing is fetched twice. Any exception, such as a null client or country, leaves the
        // remaining icons null.
        try {
            IconResources drawables = new IconResources(getContext(),
                    SessionManager.getInstance().getClient().getCountry().toLowerCase());

            D6.c_2.b builder = new D6.c_2.b();
            builder.v(true);
            builder.x(true);
            builder.A(1);

            D6.c_2 opt = builder.u();
            if (seats4MarkerIcon == null) {
                seats4MarkerIcon = I3.b.a(drawables.getDrawableId("ic_car_auto_seat4"));
                imageLoader.j(drawables.getImageUrl("ic_auto_seat4"), opt, new Seats4IconLoadListener(this));
            }
            if (seats7MarkerIcon == null) {
                seats7MarkerIcon = I3.b.a(drawables.getDrawableId("ic_car_auto_seat7"));
                imageLoader.j(drawables.getImageUrl("ic_auto_seat7"), opt, new Seats7IconLoadListener(this));
            }
            if (luxuryMarkerIcon == null) {
                luxuryMarkerIcon = I3.b.a(drawables.getDrawableId("ic_car_auto_lux"));
                imageLoader.j(drawables.getImageUrl("ic_luxury"), opt, new FcbMapStartBitmapCallback(this));
            }
            if (taxiMarkerIcon == null) {
                // Taxi borrows the seat4 drawable until its own image arrives.
                taxiMarkerIcon = I3.b.a(drawables.getDrawableId("ic_car_auto_seat4"));
                imageLoader.j(drawables.getImageUrl("ic_taxi"), opt, new FcbMapEndBitmapCallback(this));
            }
            if (bikeMarkerIcon == null) {
                bikeMarkerIcon = I3.b.a(drawables.getDrawableId("ic_car_auto_seat2"));
                imageLoader.j(drawables.getImageUrl("ic_bike"), opt, new FcbMapCurrentBitmapCallback(this));
            }
            if (vinFadilIcon == null) {
                vinFadilIcon = I3.b.a(drawables.getDrawableId("ic_car_fadil"));
                imageLoader.j(drawables.getImageUrl("ic_vin_fadil"), opt, new FcbMapPinBitmapCallback(this));
            }
            if (defaultMarkerIcon == null) {
                // This icon has no download. Address markers use it.
                defaultMarkerIcon = I3.b.c(2131231067);
            }
        } catch (Exception e) {
        }

        FcbMainActivity activity = (S() instanceof FcbMainActivity) ? (FcbMainActivity) S() : null;
        if (activity != null) {
            activity.getRideHelper().attachTo(binding.topPanel);
        }
        return binding.o();
    }

    @Override
    public void L0() {
        super.L0();
        if (mapView != null) {
            mapView.c();
        }
    }

    @Override
    public void R0() {
        super.R0();
        if (mapView != null) {
            mapView.e();
        }
    }

    @Override
    public void S0(int requestCode, String[] permissions, int[] grantResults) {
        // 22221 is the code LocationPermissionClickListener requests with. Only the first result
        // is read because one permission is asked for. A refusal does nothing.
        if (requestCode == 22221 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                requestLocationAndMove();
            }
        }
    }


    @Override
    public void T(G3.c_2 googleMap) {
        this.googleMap = googleMap;
        googleMap.h().g(false);
        googleMap.h().h(false);
        googleMap.h().f(false);
        googleMap.h().d(false);
        googleMap.h().e(false);
        this.googleMap.p(this);
        this.googleMap.k(true);

        try {
            this.googleMap.j(MapStyleOptions.I0(Objects.requireNonNull(getContext()), 2097676288));
        } catch (Resources.NotFoundException e) {
            // Oops, can't find the style file!
        }

        // Top padding is fixed at 80 dp. Bottom padding follows mapPadding, rounded to an int, and
        // is applied again on every change.
        this.googleMap.q(0, Utils.dpToPx(80.0F, FastMamaApplication.getInstance().getApplicationContext()), 0, Math.round(viewModel.getMapPadding().e()));
        viewModel.getMapPadding().a(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                viewModel.getItemCount().e();
                sender.toString();
                FcbMapFragment.this.googleMap.q(0, Utils.dpToPx(80.0F, FastMamaApplication.getInstance().getApplicationContext()), 0, Math.round(viewModel.getMapPadding().e()));
            }
        });

        // With a saved location, the camera starts two zoom steps out (16.5) and the later fix
        // zooms in. Otherwise it centres on fixed coordinates without setting a zoom.
        LatLng currentLoc = MapUtils.getCurrentLocation();
        if (currentLoc != null) {
            this.googleMap.i(G3.b.c(currentLoc, defaultZoom - zoomOffset));
        } else {
            this.googleMap.i(G3.b.a(new LatLng(21.029718, 105.852493))); // ha noi
        }

        this.googleMap.l(this);
        this.googleMap.o(this);
        this.googleMap.m(this);
        this.googleMap.r(viewModel.getMapLoaded().e());

        viewModel.getMapLoaded().a(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                FcbMapFragment.this.googleMap.r(viewModel.getMapLoaded().e());
            }
        });

        // Drivers are drawn once from the current values, then again whenever nearbyDrivers or
        // serviceOption change.
        refreshDrivers();

        viewModel.getNearbyDrivers().a(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refreshDrivers();
            }
        });
        viewModel.getServiceOption().a(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refreshDrivers();
            }
        });

        drawRoute();
        viewModel.getDirections().a(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                drawRoute();
            }
        });

        // At 0 the camera returns to the current location for pickup picking. Any other value
        // removes address markers. At 4 and above the drivers list is emptied in place, and an
        // empty list makes refreshDrivers remove every driver marker. At 1 the drivers are
        // filtered again.
        viewModel.getItemCount().a(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                int mode = viewModel.getItemCount().e();
                if (mode != 0) {
                    clearAddressMarkers(FcbMapFragment.this);
                } else {
                    moveToCurrentLocation(FcbMapFragment.this);
                }

                if (mode >= 4) {
                    List<NearbyDriverInfo> list = viewModel.getNearbyDrivers().e();
                    if (list != null) {
                        list.clear();
                        viewModel.getNearbyDrivers().c();
                    }
                }

                if (mode == 1) {
                    refreshDrivers();
                }
            }
        });

        // The delegate gets the map only after this fragment's own setup is done.
        if (mapReadyDelegate != null) {
            mapReadyDelegate.T(googleMap);
        }

        // Asks for a fix right away. The callback animates to it at defaultZoom.
        locationProvider.requestLocation(new CurrentLocationCallback(this));
    }

    @Override
    public void T0() {
        super.T0();
        if (mapView != null) {
            mapView.f();
        }
    }

    @Override
    public void U0(Bundle outState) {
        if (mapView != null) {
            mapView.g(outState);
        }
    }

    @Override
    public void V0() {
        super.V0();
        if (mapView != null) {
            mapView.h();
        }
    }

    @Override
    public void W0() {
        super.W0();
        if (mapView != null) {
            mapView.i();
        }
    }

    private G3.e_2 mapReadyDelegate;

    @Override
    public void D() {
        ignoreCameraIdle = false;
        binding.markerImage.startAnimation(fadeOutPanelAnimation);
        binding.centerMarker.startAnimation(fadeOutButtonAnimation);
    }

    @Override
    public void I(int reason) {
        // Only while itemCount is 0 and no finger is on the map. Otherwise the pin stays hidden.
        if (viewModel.getItemCount().e() == 0 && !mapView.isTouching()) {
            binding.markerImage.startAnimation(fadeInPanelAnimation);
            binding.centerMarker.startAnimation(fadeInButtonAnimation);
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void X() {

        // Fades out on every idle. I() fades back in.
        binding.markerImage.startAnimation(fadeOutPanelAnimation);
        binding.centerMarker.startAnimation(fadeOutButtonAnimation);

        if (viewModel.getItemCount().e() == 0 && !mapView.isTouching()) {

            // An idle caused by this fragment's own snap is consumed once, so snapping never
            // starts another lookup.
            if (ignoreCameraIdle) {
                ignoreCameraIdle = false;
                return;
            }

            // The pickup is first the raw camera centre and is replaced below if a better address
            // is found.
            AddressObj selectedPickup = new AddressObj();
            selectedPickup.setLat(googleMap.f().a.latitude);
            selectedPickup.setLng(googleMap.f().a.longitude);

            viewModel.getPickupAddress().f(selectedPickup);

            // Existing markers are tried before the network. A null result means none fits.
            AddressObj bestFitPickupAddress = Utils.findNearestAddressFromItems(addressMarkers, selectedPickup.getLatLng());
            if (bestFitPickupAddress != null) {
                viewModel.getPickupAddress().f(bestFitPickupAddress);
                animateCameraTo(bestFitPickupAddress.getLatLng());
            } else {
                binding.loadingView.setVisibility(View.VISIBLE);
                addressService.cancelRequest();
                addressService.fetchNearbySuggestions(selectedPickup.getLat(), selectedPickup.getLng(), 10, pickupRadius, "pickup", new AddressSuggestionService.SuggestionCallback() {
                    @Override
                    public void onResult(List<AddressObj> addresses) {
                        // The mode may have changed while waiting. Results are dropped unless
                        // itemCount is still 0, and then the loading view is left as it is.
                        if (viewModel.getItemCount().e() == 0) {
                            binding.loadingView.setVisibility(View.GONE);
                            clearAddressMarkers(FcbMapFragment.this);
                            addAddressMarkers(FcbMapFragment.this, addresses);
                            AddressObj addr = Utils.findNearestAddress(addresses, googleMap.f().a);
                            // Snaps only to a best-choice address or one closer than pickupRadius.
                            // Otherwise the raw centre stays the pickup while the markers remain
                            // shown.
                            if (addr.isBestChoise() || R5.a_2.b(googleMap.f().a, addr.getLatLng()) < pickupRadius) {
                                viewModel.getPickupAddress().f(addr);
                                animateCameraTo(addr.getLatLng());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String text) {
                        // On error the loading view hides whatever the mode is.
                        binding.loadingView.setVisibility(View.GONE);
                        clearAddressMarkers(FcbMapFragment.this);
                    }
                });
            }
        }
    }

    /**
     * Moves only when the settings check hands back no ApiException. Any exception leaves the
     * camera where it is.
     */
    public void requestLocationAndMove() {
        LocationHelper.checkLocationSettings(S(), new LocationHelper.ResultCallback() {
            @Override
            public void onResult(Object o) {
                ApiException ex = (ApiException) o;
                if (ex == null) {
                    moveToCurrentLocation(FcbMapFragment.this);
                }
            }
        });
    }

    static void moveToCurrentLocation(FcbMapFragment fcbMapFragment) {
        fcbMapFragment.locationProvider.requestLocation(new CurrentLocationCallback(fcbMapFragment));
    }

    public AddressSuggestionService getAddressService() {
        return addressService;
    }

    public void setMapReadyDelegate(G3.e_2 listener) {
        mapReadyDelegate = listener;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.d();
        }
    }

    @Override
    public boolean z(I3.c_2 marker) {
        return true;
    }

    private void animateCameraTo(LatLng target) {
        // Keeps the current zoom and uses the same 550 ms as the move to the current location.
        googleMap.d(G3.b.c(target, googleMap.f().b), 550, null);
        // Set after the d(...) call. D() clears this flag, so setting it first would be lost if
        // D() ran during that call.
        ignoreCameraIdle = true;
    }

    /**
     * A parse or null error skips this driver. Without a map entry it is tried again on the next
     * refresh.
     */
    private void addDriverMarker(NearbyDriverInfo driverInfo) {
        try {
            MarkerOptions options = new MarkerOptions();
            LatLng position = new LatLng(Double.parseDouble(driverInfo.getLatitude()), Double.parseDouble(driverInfo.getLongitude()));
            options.I1(position);
            I3.a_2 icon = pickVehicleIcon(driverInfo.getDriverInfo().fareMethod, driverInfo.getDriverInfo().vehicleType);
            options.H1(icon);
            options.I0(0.5f, 0.5f);
            options.F1(false);
            options.G1(true);
            // A new marker gets a random value from 1 up to just under 361. Only a later move sets
            // a bearing.
            float ran = (float) Math.random();
            options.J1((ran * 360) + 1);
            I3.c_2 marker = googleMap.a(options);
            driverMarkerMap.put(driverInfo.getSytarioId(), marker);
        } catch (Exception e) {
        }
    }

    I3.a_2 seats4MarkerIcon;
    I3.a_2 seats7MarkerIcon;
    I3.a_2 luxuryMarkerIcon;
    I3.a_2 bikeMarkerIcon;
    I3.a_2 taxiMarkerIcon;
    I3.a_2 vinFadilIcon;
    I3.a_2 defaultMarkerIcon;

    /**
     * Order matters. AUTO with SEATS4 or SEATS7 wins first, and type checks come before METER, so
     * a METER VIP gets the luxury icon. A null method or type throws, which addDriverMarker
     * catches.
     */
    private I3.a_2 pickVehicleIcon(String method, String type) {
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
     * Brings driver markers in line with nearbyDrivers and the selected service, then restarts the
     * shared animator. A null list removes every marker.
     */
    private void refreshDrivers() {
        try {
            List<NearbyDriverInfo> newDrivers = viewModel.getNearbyDrivers().e();
            Fare currentServiceOption = viewModel.getServiceOption().e();
            if (currentServiceOption == null) {
                currentServiceOption = new Fare();
                currentServiceOption.setType("JUST_GO");
                currentServiceOption.setFareMethod("AUTO");
            }
            String fareType = currentServiceOption.getCode();

            // Starts with every existing id. Ids still wanted are taken out, and whatever remains
            // is removed below. New drivers are never in this set. Drivers skipped by the filter
            // stay in it, so their markers go.
            Set<String> keysToRemove = new HashSet<>(driverMarkerMap.keySet());

            if (newDrivers != null) {
                for (int i = 0; i < newDrivers.size(); i++) {
                    NearbyDriverInfo driverInfo = newDrivers.get(i);
                    // the current driver is always shown, others only when they match the selected service
                    if (!driverInfo.isCurrentDriver()) {
                        VehicleJson vehicle = driverInfo.getDriverInfo();

                        boolean driverAllowedForThisVehicle;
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

                    I3.c_2 marker = driverMarkerMap.get(driverInfo.getSytarioId());
                    if (marker == null) {
                        // new marker
                        addDriverMarker(driverInfo);
                    } else {
                        // check if driver's position is changed.
                        LatLng driverPosition = new LatLng(Double.parseDouble(driverInfo.getLatitude()), Double.parseDouble(driverInfo.getLongitude()));
                        double d = R5.a_2.b(marker.a(), driverPosition);
                        if (d < 3) { // less than 3m, position is not changed
                            keysToRemove.remove(driverInfo.getSytarioId());
                            marker.g(null);
                        } else {
                            // The move starts from where the marker is now, which may be part way
                            // through an earlier move.
                            updateDriverMarker(marker, driverInfo);
                            marker.h("updating");
                            keysToRemove.remove(driverInfo.getSytarioId());
                        }
                    }
                }
            }

            // A failure on one key does not stop the removal of the others.
            for (Object obj : keysToRemove.toArray()) {
                try {
                    String key = (String) obj;
                    I3.c_2 marker = driverMarkerMap.get(key);
                    if (marker != null) {
                        marker.d();
                        driverMarkerMap.remove(key);
                    }
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        }

        try {
            // Created once. Every refresh cancels it and starts it again from 0, so all moving
            // markers restart their timing.
            if (driverAnimator == null) {
                driverAnimator = ValueAnimator.ofFloat(4.0F);
                driverAnimator.setInterpolator(new LinearInterpolator());
                driverAnimator.setDuration(9700);
                driverAnimator.addUpdateListener(new DriverAnimatorUpdater(this));
            }
            driverAnimator.cancel();
            driverAnimator.start();
        } catch (Exception e) {
        }
    }

    private I3.e_2 routePolyline;

    /**
     * The old line is removed first, so at most one route is drawn. Without directions the route
     * simply disappears.
     */
    private void drawRoute() {
        try {
            if (routePolyline != null) {
                routePolyline.a();
            }
            DirectionsObj directions = viewModel.getDirections().e();
            if (directions != null && directions.getOverview_polyline() != null) {
                List<LatLng> points = DebugLog.decodePolyline(directions.getOverview_polyline());

                PolylineOptions line = new PolylineOptions();
                line.F1(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(), 2131100453));
                line.J1(Utils.dpToPx(4, getContext()));
                line.H1(2);
                line.I1(new RoundCap());
                line.G1(new RoundCap());

                line.I0(points);
                routePolyline = googleMap.c(line);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The end rotation is the bearing from the current to the new position.
     */
    private void updateDriverMarker(I3.c_2 marker, NearbyDriverInfo driverInfo) {
        try {
            LatLng driverPosition = new LatLng(Double.parseDouble(driverInfo.getLatitude()), Double.parseDouble(driverInfo.getLongitude()));

            MarkerMoveState state = new MarkerMoveState();
            state.setStart(new LatLng(marker.a().latitude, marker.a().longitude));
            state.setEnd(driverPosition);
            state.setStartRotation(marker.b());
            state.setEndRotation(MapsUtils.bearingBetween(state.getStart(), state.getEnd()));
            marker.g(state);
        } catch (Exception e) {
        }
    }

    public class MapActions {
        public void onLocateClick() {
            if (S() == null) {
                return;
            }
            // Runtime permission only exists from API 23. Below that the location is requested
            // directly.
            if (Build.VERSION.SDK_INT >= 23 &&
                    ContextCompat.checkSelfPermission(S(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showLocationPermissionDialog(FcbMapFragment.this);
            } else {
                requestLocationAndMove();
            }
        }

        public void toggleMapLoaded() {
            viewModel.getMapLoaded().f(!viewModel.getMapLoaded().e());
        }
    }

    /**
     * Any earlier dialog is dismissed so only one is shown. It cannot be dismissed by the user and
     * offers only the secondary button.
     */
    static void showLocationPermissionDialog(FcbMapFragment fcbMapFragment) {
        Dialog d = fcbMapFragment.permissionDialog;
        if (d != null) {
            d.dismiss();
        }
        fcbMapFragment.permissionDialog = new MessageDialog(fcbMapFragment.getContext());
        fcbMapFragment.permissionDialog.setHeaderText(fcbMapFragment.u0(2131951964));
        fcbMapFragment.permissionDialog.setMessage(fcbMapFragment.u0(2131952480));
        fcbMapFragment.permissionDialog.setDismissible(false);
        fcbMapFragment.permissionDialog.setSecondaryButtonText(fcbMapFragment.u0(2131952006));
        fcbMapFragment.permissionDialog.setSecondaryButtonListener(new LocationPermissionClickListener(fcbMapFragment));
        fcbMapFragment.permissionDialog.show();
        fcbMapFragment.permissionDenialCount++;
    }

    /**
     * This also empties addressMarkers, so the next idle in X() asks the network instead.
     */
    static void clearAddressMarkers(FcbMapFragment fcbMapFragment) {
        if (!fcbMapFragment.addressMarkers.isEmpty()) {
            for (I3.c_2 marker : fcbMapFragment.addressMarkers) {
                marker.d();
            }
            fcbMapFragment.addressMarkers.clear();
        }
    }

    static void addAddressMarkers(FcbMapFragment fcbMapFragment, List<AddressObj> addresses) {
        for (AddressObj addr : addresses) {
            MarkerOptions options = new MarkerOptions();
            options.I1(addr.getLatLng());
            options.F1(false);
            options.K1(1.0f);
            options.I0(0.5f, 0.5f);
            options.H1(fcbMapFragment.defaultMarkerIcon);

            I3.c_2 marker = fcbMapFragment.googleMap.a(options);
            marker.g(addr);

            fcbMapFragment.addressMarkers.add(marker);
        }
    }

    /**
     * interpolation drives rotation and positionInterpolation drives position, each in 0..1.
     * Markers with no move state are left untouched.
     */
    static void animateMarker(FcbMapFragment fcbMapFragment, I3.c_2 marker, float interpolation, float positionInterpolation) {
        try {
            if (marker.c() != null) {
                MarkerMoveState m = (MarkerMoveState) marker.c();
                if (interpolation < 1) {
                    // Turns the short way around. Start 350, end 10: diff -340, dp 340 becomes 20,
                    // sign +1, so it turns 350 to 370, and % 360 gives 10. With diff 200, dp
                    // becomes 160 and sign -1.
                    float diff = m.getEndRotation() - m.getStartRotation();
                    float dp = Math.abs(diff) % 360;
                    dp = dp > 180 ? (360 - dp) : dp;
                    int sign = (((diff >= 0 && diff <= 180) || (diff <= -180 && diff >= -360)) ? 1 : -1);
                    dp = dp * sign;
                    float rot = m.getStartRotation() + interpolation * dp;
                    marker.f(rot % 360);
                } else {
                    marker.f(m.getEndRotation());
                }

                if (positionInterpolation < 1) {
                    marker.e(R5.a_2.d(m
                            .getStart(), m.getEnd(), positionInterpolation));
                } else {
                    marker.g(null);
                }
            }
        } catch (Exception e) {
        }
    }
}
