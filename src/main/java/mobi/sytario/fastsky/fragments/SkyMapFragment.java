/*
 * Shows a route and a helicopter marker on a Google map. drawRoute parses a semicolon-separated
 * list of points, puts a marker on each and moves the helicopter to the first point. setFollowing
 * then either zooms to the helicopter or outlines the whole route with a dashed shape and fits the
 * camera to it. The required order is onViewCreated, which adds the helicopter view, then
 * setupMap, which stores the map and marker options, and only then drawRoute or setFollowing.
 * Those two use the map without a null check.
 */
package mobi.sytario.fastsky.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.common.Utils;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.ui.HelicopterView;

import maps.MapEvent;
import maps.MapListener;

public class SkyMapFragment extends SupportMapFragment {

    /**
     * Parsed points of the current route, in input order. drawRoute replaces them.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    /**
     * Markers added for routePoints, kept so the next drawRoute can remove them from the map.
     */
    private List<Marker> routeMarkers = new ArrayList<>();
    /**
     * Camera and helicopter position used until a route with at least one valid point replaces it.
     */
    private LatLng centerPoint = new LatLng(20.923636, 106.992249);
    private HelicopterView helicopterView;
    private GoogleMap map;
    private MarkerOptions markerOptions;

    private Polygon routeOverlay;
    /**
     * Starts in follow mode, so the first drawRoute zooms to the helicopter rather than showing
     * the whole route.
     */
    private boolean following = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isFollowing() {
        return following;
    }

    public void moveCameraToHelicopter(int offsetY) {
        try {
            // Bottom padding of offsetY pixels moves the map's visual center up, keeping the
            // helicopter visible above content covering the bottom. Any exception, for example
            // before the map is set, is swallowed.
            map.setPadding(0, 0, 0, offsetY);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(this.helicopterView.getPosition(), 18), 1000, null);
        } catch (Exception e) {
        }
    }

    // Parses "lat,lng;lat,lng;..." into route points and places a marker on each
    public void drawRoute(String data) {
        routePoints.clear();
        for (int i = 0; i < routeMarkers.size(); i++) {
            routeMarkers.get(i).remove();
        }
        routeMarkers.clear();
        if (data != null) {
            // Each entry is split on a comma. An entry with no comma throws on split[1] and is
            // skipped by the catch. For "1,2;x;3,4", two points are added.
            for (String position : data.split(";")) {
                try {
                    String[] split = position.split(",");
                    if (!split[0].isEmpty() && !split[1].isEmpty()) {
                        LatLng point = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                        routePoints.add(point);
                        // The one shared MarkerOptions is repositioned for each point, and every
                        // addMarker call uses its current position.
                        markerOptions.position(point);
                        Marker mapMarker = map.addMarker(markerOptions);
                        routeMarkers.add(mapMarker);
                    }

                } catch (Exception e) {
                }
            }

            // A null or fully invalid input keeps the previous center, so the helicopter stays
            // where it was.
            if (!routePoints.isEmpty()) {
                centerPoint = routePoints.get(0);
            }
        }

        helicopterView.setPosition(centerPoint);
        // The current mode is reapplied so the camera, or the outline, matches the new route.
        setFollowing(following);
    }

    public void setFollowing(boolean following) {
        this.following = following;
        if (following) {
            // Any old outline is removed in both branches, so at most one route outline exists at
            // a time.
            if (routeOverlay != null) {
                routeOverlay.remove();
                routeOverlay = null;
            }
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(helicopterView.getPosition(), 18), 1000, null);
        } else {
            if (routeOverlay != null) {
                routeOverlay.remove();
                routeOverlay = null;
            }
            // With no points, nothing is drawn and the camera stays put.
            if (!routePoints.isEmpty()) {
                PolygonOptions polygonOptions = new PolygonOptions();
                // A polygon joins the last point back to the first, so the drawn outline is
                // closed.
                polygonOptions.addAll(routePoints);
                polygonOptions.strokeColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.color_red));
                polygonOptions.strokeWidth(Utils.dpToPx(2, getContext()));
                polygonOptions.geodesic(false);
                polygonOptions.strokeJointType(2);
                polygonOptions.strokePattern(Arrays.asList(new Dash(30), new Gap(20)));
                routeOverlay = map.addPolygon(polygonOptions);

                // The bounds cover every route point. The builder always has at least one point
                // here, because of the isEmpty check above.
                final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                for (int i = 0; i < routePoints.size(); i++) {
                    boundsBuilder.include(routePoints.get(i));
                }
                final LatLngBounds bounds = boundsBuilder.build();
                // The camera fits the route with 50 dp of padding, animated over 2000 ms.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Utils.dpToPx(50, getContext())), 2000, null);
            }
        }
    }

    public void setupMap(GoogleMap map) {
        try {
            MapsInitializer.initialize(FastMamaApplication.getInstance().getApplicationContext());
            markerOptions = new MarkerOptions();
            markerOptions.draggable(false);
            markerOptions.flat(false);
            // The marker options are built once here and reused by every drawRoute call.
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_icon));

            this.map = map;
            // The helicopter view needs the map to place itself, so onViewCreated must have run
            // first.
            helicopterView.setMap(map);

            this.map.moveCamera(CameraUpdateFactory.newLatLng(centerPoint));

            this.map.getUiSettings().setCompassEnabled(false);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
            this.map.getUiSettings().setMapToolbarEnabled(false);
            // Every camera move asks the helicopter view to refresh its position, so it stays
            // pinned to its map position while the map pans or zooms.
            this.map.setOnCameraMoveListener(() -> helicopterView.refreshPosition());
            helicopterView.setPosition(centerPoint);
            this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning true consumes the click, so the map does not apply its default
                    // marker click behavior.
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The listener hears of the map once it is ready (a MapEvent with the map) and hands it back through
     * handleMapEvent.
     */
    public void setMapListener(MapListener listener) {
        getMapAsync(map -> listener.onMapEvent(new MapEvent(map)));
    }

    public void handleMapEvent(MapEvent event) {
        setupMap(event.getMap());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The map fragment's root view must be a FrameLayout, because the cast fails otherwise.
        FrameLayout rootView = (FrameLayout) view;

        HelicopterView helicopterView = new HelicopterView(getContext());
        RelativeLayout.LayoutParams helicopterLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.addView(helicopterView, helicopterLayoutParams);
        this.helicopterView = helicopterView;
    }
}
