/*
 * Lets the user pick a spot by panning a map under a fixed center marker, then returns it as an
 * AddressObj. onCreate binds views, reads the location type and optional starting address, and
 * starts the MapView. onMapReady styles and pads the map, asks for location permission, and
 * centers on the starting address or the last device location. Once permission is granted, camera
 * moves lift the marker and disable done. Idles drop it and either snap to a nearby marker or ask
 * AddressSuggestionService for nearby addresses through NearbyAddressesCallback. skipNextIdle
 * stops a snap from starting another lookup.
 */
package vn.galvevik.sytario.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.sytario.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.address.AddressSuggestionService;
import app.common.ToastHelper;
import app.common.Utils;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.sytario.ToolBarHelper;

public class MapSelectLocationActivity extends BaseActivity
        implements OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener {

    String tag = this.getClass().getSimpleName();
    private AddressSuggestionService addressSearcher = new AddressSuggestionService();
    /**
     * Set by moveCamera. The next onCameraIdle consumes it, re-enables done and returns early, so
     * a programmatic snap keeps its selection instead of clearing it and fetching again.
     */
    private boolean skipNextIdle = false;
    Location currentLocation;
    /**
     * Markers from the latest nearby result, each tagged with its AddressObj; onCameraIdle checks
     * them before querying.
     */
    private List<Marker> markers = new ArrayList<>();
    LatLng centerLatLng;
    BitmapDescriptor markerIcon;
    GoogleMap map;
    /**
     * Zoom for the first centering and for my-location jumps; moveCamera keeps whatever zoom is
     * current.
     */
    private float zoomLevel = 19;

    @BindView(2131362367)
    MapView mapView;
    @BindView(2131361978)
    Button btn_done;
    @BindView(2131362916)
    TextView tvLocation;
    @BindView(2131362270)
    ImageView imvDot;
    /**
     * Copied into the result on done and reset to null whenever the camera settles on a new,
     * unsnapped spot.
     */
    String selectedAddress;
    String countryCode;
    @BindView(2131362376)
    ImageView imv_maker;
    @BindView(2131362368)
    View mMapViewTopLayer;
    @BindView(2131362378)
    View markerShadowView;
    @BindView(2131362377)
    View loadingView;

    Animation liftAnimation;
    Animation dropAnimation;
    Animation shadowLiftAnimation;
    Animation shadowDropAnimation;

    /**
     * Written only in setupMap after the permission check; requestCurrentLocation does nothing
     * while it is false.
     */
    boolean hasLocationPermission;

    ToolBarHelper toolBarHelper;
    /**
     * 1 selects the pickup marker images and the "pickup" query type, and any other value means
     * "drop". onCreate overwrites it from the intent, and it is returned with the result.
     */
    int locationType;
    /**
     * When present, the map opens on this address and the device location is not requested at
     * start.
     */
    private AddressObj initialAddress;

    ToastHelper alerter;

    // Actual location request.
    private FusedLocationProviderClient locationClient;

    /**
     * Constructor.
     */
    public MapSelectLocationActivity() {
        super();
        new Handler();
        this.hasLocationPermission = false;
        locationType = 0;
    }

    /**
     * The first fix jumps the camera without animation; later fixes, such as my-location presses,
     * animate over 300 ms.
     */
    private boolean firstLocationFix = true;

   private void showLocationText(String address){
       selectedAddress = address;
       // Null or empty text shows a fallback string; done is enabled either way.
       tvLocation.setText(TextUtils.isEmpty(address) ? getString(2131952432) : selectedAddress);
       btn_done.setEnabled(true);
   }

    private void setupMap() {

        // setupMap can run from onRequestPermissionsResult before the map exists; onMapReady calls
        // it again later.
        if (map == null) {
            return;
        }

        try {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, 2131886104));
        } catch (Resources.NotFoundException e) {
        }

        int LOCATION_REQUEST_CODE = 18;

        // Without permission, the request goes out under code 18 and setup stops;
        // onRequestPermissionsResult reruns setupMap once it is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_REQUEST_CODE);
            return;
        }

        map.setMyLocationEnabled(true);

        UiSettings settings = map.getUiSettings();
        settings.setMyLocationButtonEnabled(false);

        View mapBottomView = findViewById(R.id.bt);
        // measure(0, 0) uses unspecified specs, giving the panel's natural height before layout.
        // Padding the map's bottom by it lifts the camera target above the panel, and the same
        // padding on the top layer keeps the overlaid marker over that target. For example, a 200
        // px panel moves the effective center up 100 px.
        mapBottomView.measure(0, 0);

        int mapBottomHeight = mapBottomView.getMeasuredHeight();
        map.setPadding(0, 0, 0, mapBottomHeight);
        mapBottomView.measure(0, 0);
        mMapViewTopLayer.setPadding(0, 0, 0, mapBottomView.getMeasuredHeight());
        hasLocationPermission = ContextCompat.checkSelfPermission(this,
                "android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED;
        // Camera listeners are registered only here, so marker animations and address lookups
        // start only after permission is granted.
        if (hasLocationPermission) {
            map.setOnCameraMoveStartedListener(this);
            map.setOnCameraIdleListener(this);
            new Geocoder(getApplicationContext(), Locale.getDefault());
        } else {
            currentLocation = null;

            int LOCATION_REQUEST_CODE1 = 18;

            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                    == PackageManager.PERMISSION_GRANTED) {
                hasLocationPermission = true;
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_REQUEST_CODE1);
            }

        }

    }

    /**
     * Removes each marker from the map, then empties the list so it matches what is shown.
     */
    static void clearMarkers(MapSelectLocationActivity activity) {
        for (Marker marker : activity.markers) {
            marker.remove();
        }
        activity.markers.clear();
    }

    /**
     * Needs map and markerIcon from onMapReady. Markers are centered on their point, drawn with
     * zIndex 1, and tagged with their address so findNearestAddressFromItems can read it back.
     */
    static void addMarkers(MapSelectLocationActivity activity, List<AddressObj> addresses) {
        for (AddressObj address : addresses) {
            MarkerOptions options = new MarkerOptions();
            options.position(address.getLatLng());
            options.draggable(false);
            options.zIndex(1.0F);
            options.anchor(0.5F, 0.5F);
            options.icon(activity.markerIcon);
            Marker marker = activity.map.addMarker(options);
            marker.setTag(address);
            activity.markers.add(marker);
        }
    }

    /**
     * Animates over 300 ms at the current zoom and raises skipNextIdle, so the next idle is not
     * treated as a user pan.
     */
    final void moveCamera(LatLng latLng) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, map.getCameraPosition().zoom), 300, null);
        skipNextIdle = true;
    }

    final void setSelectedAddress(AddressObj address) {

        // Null clears the selection and shows the fallback text; otherwise the local full name and
        // country code become the selection.
        if (address == null) {
            selectedAddress = null;
            countryCode = null;
            showLocationText(null);
        } else {
            selectedAddress = address.getFullNameLocal();
            countryCode = address.getCountryCode();
            showLocationText(address.getFullNameLocal());
        }

        if (address != null && address.getLatLng() != null) {
            address.getLatLng().toString();
        }

    }

    @Override
    public void onCameraMoveStarted(int i) {

        // Done stays off while moving so a half-panned position cannot be returned; onCameraIdle
        // re-enables it.
        btn_done.setEnabled(false);

        imv_maker.startAnimation(liftAnimation);
        markerShadowView.startAnimation(shadowLiftAnimation);

    }

    @Override
    public void onMapReady(GoogleMap mapEvent) {
        try {

            // Maps must be initialized before BitmapDescriptorFactory builds the marker icon.
            MapsInitializer.initialize(getApplicationContext());
            markerIcon = BitmapDescriptorFactory.fromResource(2131231067);
            // Assigned before setupMap, which returns at once while map is null.
            map = mapEvent;
            mapEvent.getUiSettings().setTiltGesturesEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
            setupMap();

            AddressObj address = this.initialAddress;
            if (address != null) {
                // Starting address: jump straight there at zoomLevel, record the center, and mark
                // the first fix as used.
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(address.getLat(), this.initialAddress.getLng()),
                        this.zoomLevel
                ));
                this.centerLatLng = this.map.getCameraPosition().target;
                this.firstLocationFix = false;
            } else {
                this.requestCurrentLocation();
            }

        } catch (Exception e) {

        }
    }

    @OnClick(R.id.btn_my_location)
    public void onClickMyLocation(View view) {
        // GPS location button.
        requestCurrentLocation();
    }

    private void requestCurrentLocation() {
        try {
            if (hasLocationPermission) {
                // Now we can get the location stuff.
                locationClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {

                        if (task.isSuccessful()) {
                            currentLocation = task.getResult();
                            // A null result, as when no location is cached, leaves the camera
                            // where it is.
                            if (currentLocation != null) {

                                if (firstLocationFix) {

                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), zoomLevel));
                                    centerLatLng = map.getCameraPosition().target;
                                    firstLocationFix = false;
                                } else {
                                    // This path does not set skipNextIdle, so the idle after it
                                    // looks up the new center like a user pan.
                                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), zoomLevel), 300, new GoogleMap.CancelableCallback() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onFinish() {

                                            centerLatLng = map.getCameraPosition().target;

                                        }

                                    });
                                }
                            }
                        } else {
                            task.getException();
                        }
                    }
                });
            }
        } catch (SecurityException e) {

            e.getMessage();
        }
    }

    @Override
    public void onCameraIdle() {

        imv_maker.startAnimation(dropAnimation);
        markerShadowView.startAnimation(shadowDropAnimation);

        centerLatLng = map.getCameraPosition().target;

        if (skipNextIdle) {
            skipNextIdle = false;
            btn_done.setEnabled(true);
            return;
        }

        // Clearing first shows the fallback text and enables done until a snap or lookup fills in
        // the selection.
        setSelectedAddress(null);

        final AddressObj address = Utils.findNearestAddressFromItems(markers, centerLatLng);

        // If address is nearby, let's simply choose it instead of fetching.
        if (address != null) {
            // The snap goes through moveCamera, so its idle is skipped and this selection stays.
            moveCamera(address.getLatLng());
            setSelectedAddress(address);
        } else {
            centerLatLng = map.getCameraPosition().target;
            loadingView.setVisibility(View.VISIBLE);
            // Requests at most 10 suggestions within 100 m of the center; NearbyAddressesCallback
            // replaces the markers and may snap to one.
            int maxItems = 10;
            double radiusInMeters = 100.0d;
            String type = (locationType == 1) ? "pickup" : "drop";
            addressSearcher.fetchNearbySuggestions(
                    centerLatLng.latitude, centerLatLng.longitude,
                    maxItems, radiusInMeters, type,
                    new NearbyAddressesCallback(this)
            );
        }

    }

    @OnClick(R.id.btn_done)
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_done:

                // centerLatLng is null until the camera has been positioned; the user then sees a
                // message and the activity stays open.
                if (centerLatLng == null) {
                    alerter.show(getString(2131952120));
                } else {

                    // The returned coordinates are the camera center; after a snap they equal the
                    // suggestion's point. With no selection, the description is null.
                    AddressObj address = new AddressObj();
                    address.setDescription(selectedAddress);

                    if (centerLatLng != null) {
                        address.setLat(centerLatLng.latitude);
                        address.setLng(centerLatLng.longitude);
                    }
                    address.setCountryCode(countryCode);

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("o99.address", address);
                    returnIntent.putExtra("o99.type_location", locationType);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();

                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558455);
        ButterKnife.bind(this);

        // aapt (version 1) keeps type 0x01 for attr, so these anims (0x7f010029, 0x7f010028,
        // 0x7f01002e, 0x7f01002d) are named.
        liftAnimation = AnimationUtils.loadAnimation(this, R.anim.marker_lift);
        dropAnimation = AnimationUtils.loadAnimation(this, R.anim.marker_drop);
        shadowLiftAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_lift);
        shadowDropAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_drop);

        toolBarHelper = new ToolBarHelper(this, findViewById(R.id.animation_view));
        toolBarHelper.setTitle(getString(2131952498));

        locationType = getIntent().getIntExtra("o99.type_location", 1);
        try {
            // An extra of another kind is ignored, leaving initialAddress null so the map starts
            // from the device location.
            initialAddress = (AddressObj) getIntent().getSerializableExtra("location");
        } catch (Exception ignored) {
        }
        alerter = new ToastHelper(this);

        Places.getGeoDataClient(this);
        Places.getPlaceDetectionClient(this);
        // Must exist before onMapReady, whose requestCurrentLocation uses it.
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        if (locationType == 1) {
            imv_maker.setImageResource(2131231073);
            imvDot.setImageResource(2131231126);

        } else {
            imv_maker.setImageResource(2131231069);
            imvDot.setImageResource(2131231125);
        }

        // MapView needs onCreate with the saved state before getMapAsync delivers the map to
        // onMapReady.
        mapView.onCreate(bundle);
        mapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView does not follow the activity lifecycle itself, so each callback is forwarded;
        // pause and destroy reach the map before the activity's own handling.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int LOCATION_REQUEST_CODE = 18;
        if (requestCode ==LOCATION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // setupMap now passes its check. The earlier requestCurrentLocation from
                // onMapReady did nothing without permission, so the location is fetched here when
                // the map is ready and there is no starting address. A denial leaves the map
                // without camera listeners.
                setupMap();
                if (map != null && initialAddress == null) {
                    requestCurrentLocation();
                }
            }
        }

    }
}
