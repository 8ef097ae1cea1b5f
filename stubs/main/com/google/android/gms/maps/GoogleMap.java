// Stand-in for Google Maps' GoogleMap (play-services-maps, not served).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No tiles are drawn: the map keeps the markers, lines, polygons, camera, padding, style and
 * switches that the code sets. Camera updates apply at once; the camera listeners and the
 * animation's callback then run on the main looper, as after Google Maps' (here zero-length)
 * animation.
 */
public class GoogleMap {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** A marker icon whose size is unknown (the default pin, an asset) is this big, in dp. */
    private static final float DEFAULT_ICON_DP = 48f;

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;

    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraMoveCanceledListener cameraMoveCanceledListener;
    private OnMarkerClickListener markerClickListener;

    /** The end of the camera move under way (posted, not yet run), and its callback. */
    private Runnable pendingMoveEnd;
    private CancelableCallback pendingCallback;

    GoogleMap(View view) {
        this.view = view;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** durationMs must be positive; the camera jumps at once whatever it is. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) {
            throw new IllegalArgumentException("durationMs must be positive");
        }
        changeCamera(update, callback);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), padding, density());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /** True when the style is cleared (null) or its JSON is a styling array. */
    public final boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        if (style == null) {
            return true;
        }
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** As in Google Maps, turning it on needs a location permission (else SecurityException). */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(
                    "my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        cameraMoveCanceledListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Pixels kept free at each edge; the camera target is the centre of what is left. */
    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** Not in Google Maps (stand-in only): the markers on the map, oldest first (read-only). */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Not in Google Maps (stand-in only): the polylines on the map, oldest first (read-only). */
    public final List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    /** Not in Google Maps (stand-in only): the polygons on the map, oldest first (read-only). */
    public final List<Polygon> getPolygons() {
        return Collections.unmodifiableList(polygons);
    }

    /** Not in Google Maps (stand-in only): the padding as {left, top, right, bottom}. */
    public final int[] getPadding() {
        return padding.clone();
    }

    /** Not in Google Maps (stand-in only): the style last set, or null. */
    public final MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    /**
     * The camera jumps now, and within this call a move still under way is cancelled (its
     * callback's onCancel, then the move-canceled listener) and the move-started listener hears
     * REASON_DEVELOPER_ANIMATION. Later, on the main looper, the move listener, this callback's
     * onFinish and the idle listener run (idle only if no newer move started meanwhile).
     */
    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        camera = update.applyTo(this);
        final boolean interrupting = pendingMoveEnd != null;
        final CancelableCallback interrupted = pendingCallback;
        if (interrupting) {
            mainHandler.removeCallbacks(pendingMoveEnd);
        }
        if (interrupting) {
            if (interrupted != null) {
                interrupted.onCancel();
            }
            if (cameraMoveCanceledListener != null) {
                cameraMoveCanceledListener.onCameraMoveCanceled();
            }
        }
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(
                    OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        Runnable moveEnd = new Runnable() {
            @Override
            public void run() {
                if (pendingMoveEnd != this) {
                    return;
                }
                pendingMoveEnd = null;
                pendingCallback = null;
                if (cameraMoveListener != null) {
                    cameraMoveListener.onCameraMove();
                }
                if (callback != null) {
                    callback.onFinish();
                }
                if (pendingMoveEnd == null && cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        };
        pendingMoveEnd = moveEnd;
        pendingCallback = callback;
        mainHandler.post(moveEnd);
    }

    /**
     * A tap at view pixel (x, y): the topmost marker whose icon covers it is clicked; unless the
     * click listener consumes it, the camera moves to the marker (Google Maps' default).
     */
    void tap(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker marker : markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point anchor = projection.toScreenLocation(marker.getPosition());
            int[] size = iconSize(marker.getIcon());
            float left = anchor.x - marker.getAnchorU() * size[0];
            float top = anchor.y - marker.getAnchorV() * size[1];
            if (x >= left && x <= left + size[0] && y >= top && y <= top + size[1]
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null && (markerClickListener == null || !markerClickListener.onMarkerClick(hit))) {
            animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()), null);
        }
    }

    private int[] iconSize(BitmapDescriptor icon) {
        if (icon != null && icon.getBitmap() != null) {
            Bitmap bitmap = icon.getBitmap();
            return new int[] {bitmap.getWidth(), bitmap.getHeight()};
        }
        if (icon != null && icon.getResourceId() != 0) {
            try {
                Drawable drawable = view.getContext().getDrawable(icon.getResourceId());
                if (drawable != null && drawable.getIntrinsicWidth() > 0
                        && drawable.getIntrinsicHeight() > 0) {
                    return new int[] {drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
                }
            } catch (RuntimeException ignored) {
                // Not a drawable here: fall back to the default size.
            }
        }
        int side = Math.round(DEFAULT_ICON_DP * density());
        return new int[] {side, side};
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Told once an animateCamera move ends (onFinish) or is cut short by another (onCancel). */
    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        /** The move was made by the app (moveCamera or animateCamera). */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    /** Returns true to consume the click (no default camera move). */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
