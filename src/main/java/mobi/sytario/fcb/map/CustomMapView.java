/*
 * Extends MapView with start and end route markers, deferred actions that wait for the map, and a
 * custom pinch zoom. getMapAsync wraps the caller's listener: once the map arrives it builds a
 * ScaleGestureDetector, stores the map, calls the listener and then runs any action queued by
 * whenMapReady. With pinch zoom enabled, dispatchTouchEvent counts pointers. While two or more are
 * down it turns off the map's own gestures and sends events only to the detector, which converts
 * span changes into zoomBy steps. fitMarkersInView and focusStartMarker animate the camera after a
 * 300 ms delay and toggle an optional info view.
 */
package mobi.sytario.fcb.map;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.fcb.smb.FcbMainActivityV2;

import app.common.Utils;

import vn.galvevik.common.json.AddressObj;

public class CustomMapView extends MapView {

    GoogleMap map;
    private Handler handler = new Handler();
    /**
     * Holds a single action. A second whenMapReady call before the map is ready replaces the
     * first, so only the latest one runs.
     */
    private Runnable pendingAction; // Lưu lệnh
    
    // Biến cho pinch zoom - CHỈ dùng ScaleGestureDetector
    private boolean pinchZoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private boolean scaling;
    /**
     * Event time of the last applied zoom step, used to space steps at least 50 ms apart.
     */
    private long lastScaleTime = 0;
    /**
     * The span at the last applied zoom step, or -1 when a new gesture has not yet recorded one.
     */
    private float initialSpan = -1;

    BitmapDescriptor startIcon, endIcon;
    private View infoView;
    private Marker startMarker, endMarker;

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once getMapAsync has stored the map, the action runs at once on the calling thread.
     * Otherwise it waits until onMapReady runs it after the caller's listener.
     */
    public void whenMapReady(Runnable action) {
        if (map != null) {
            action.run();
            pendingAction = null;
        } else {
            pendingAction = action;
        }
    }

    /**
     * Type 0 means the start marker, and every other value means the end marker. Removing a marker
     * that is already gone does nothing.
     */
    public void removeMarker(int type) {
        if (type == 0) {
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
        } else {
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
        }
    }

    public void setPinchZoomEnabled(boolean enabled) {
        this.pinchZoomEnabled = enabled;
    }
    
    public void setInfoView(View view) {
        this.infoView = view;
    }

    /**
     * The icons are loaded once and reused. An existing marker is moved rather than added again,
     * and a null address or position removes the marker instead. If the map is still null,
     * addMarker cannot run and the catch leaves no marker.
     */
    public void setMarker(AddressObj addressObj, int type) {
        try {
            // Start / end marker icon drawables
            if (startIcon == null) {
                startIcon = BitmapDescriptorFactory.fromResource(2131231072);
            }
            if (endIcon == null) {
                endIcon = BitmapDescriptorFactory.fromResource(2131231068);
            }
            if (type == 0) {
                if (addressObj == null || addressObj.getLatLng() == null) {
                    removeMarker(0);
                    return;
                }
                if (startMarker != null) {
                    startMarker.setPosition(addressObj.getLatLng());
                } else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(addressObj.getLatLng());
                    markerOptions.draggable(false);
                    // The end marker uses zIndex 3 so it draws above the start marker at 2 when
                    // the two overlap. Both use the same anchor, which sets the point inside the
                    // icon that sits on the coordinate.
                    markerOptions.zIndex(2f);
                    markerOptions.anchor(0.286f, 0.918f);
                    markerOptions.icon(startIcon);
                    startMarker = map.addMarker(markerOptions);
                    startMarker.setTag("mkStart");
                }
            } else {
                if (addressObj == null || addressObj.getLatLng() == null) {
                    removeMarker(1);
                    return;
                }
                if (endMarker != null) {
                    endMarker.setPosition(addressObj.getLatLng());
                } else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(addressObj.getLatLng());
                    markerOptions.draggable(false);
                    markerOptions.zIndex(3f);
                    markerOptions.anchor(0.286f, 0.918f);
                    markerOptions.icon(endIcon);
                    endMarker = map.addMarker(markerOptions);
                    endMarker.setTag("mkEnd");
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void getMapAsync(OnMapReadyCallback listener) {
        super.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap readyMap) {
                // Chỉ dùng ScaleGestureDetector cho pinch
                CustomMapView.this.scaleDetector = new android.view.ScaleGestureDetector(getContext(), new android.view.ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(android.view.ScaleGestureDetector detector) {
                        // Initialize first scale
                        if (initialSpan == -1) {
                            initialSpan = detector.getCurrentSpan();
                        } else {
                            // Throttle: chỉ zoom mỗi 50ms
                            long currentTime = detector.getEventTime();
                            if (currentTime - lastScaleTime >= 50) {
                                lastScaleTime = currentTime;
                                // Calculate zoom between last and current
                                readyMap.animateCamera(CameraUpdateFactory.zoomBy((float) (Math.log(detector.getCurrentSpan() / initialSpan) / Math.log(1.55))), 50, null);
                                // The baseline moves to the current span, so the next step
                                // measures only the change since this one.
                                initialSpan = detector.getCurrentSpan();
                            }
                        }
                        scaling = true;
                        // The return value isn't relied on, because span tracking is done by hand
                        // through initialSpan.
                        return false;
                    }
                    @Override
                    public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
                        initialSpan = -1;
                        return true;
                    }
                    @Override
                    public void onScaleEnd(android.view.ScaleGestureDetector detector) {
                        initialSpan = -1;
                    }
                });
                
                // The map is stored before the listener runs, so a whenMapReady call from inside
                // the listener runs at once instead of being queued.
                map = readyMap;
                listener.onMapReady(readyMap);
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (pinchZoomEnabled) {
                // Masking drops the pointer index bits, so secondary finger events match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                int action = ev.getAction() & MotionEvent.ACTION_MASK;
                
                // Track số ngón tay
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        pointerCount = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pointerCount++;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        pointerCount--;
                        break;
                    case MotionEvent.ACTION_UP:
                        pointerCount = 0;
                        break;
                }
                
                if (pointerCount > 1) {
                    // Multi-touch: zoom ONLY với ScaleGestureDetector
                    scaling = true;
                    // Callbacks posted earlier are dropped, so a settings runnable from the
                    // previous lift cannot run in the middle of a pinch.
                    handler.removeCallbacksAndMessages(null);
                    if (map != null && map.getUiSettings().isScrollGesturesEnabled()) {
                        // The map's built-in gestures are switched off so the map does not pan or
                        // zoom on its own during a pinch.
                        map.getUiSettings().setAllGesturesEnabled(false);
                    }
                } else if (pointerCount < 1) {
                    scaling = false;
                    if (map != null && !map.getUiSettings().isScrollGesturesEnabled()) {
                        // After every finger is lifted, and if scroll gestures are still off, a
                        // MapUiSettingsRunnable is posted 50 ms later.
                        handler.postDelayed(new MapUiSettingsRunnable(this), 50);
                    }
                }
                
                if (pointerCount > 1 && scaleDetector != null) {
                    // Delegate pinch cho ScaleGestureDetector
                    boolean scaleProcessed = scaleDetector.onTouchEvent(ev);
                    // Multi-touch events never reach super, so the map view sees none of them
                    // while the pinch lasts.
                    return scaleProcessed; // Chỉ consume nếu scale đã xử lý
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return super.dispatchTouchEvent(ev); // Safe fallback
        }
    }

    private int pointerCount = 0;
    public GoogleMap getMap() {
        return map;
    }
    
    // Public method to access scaling state
    public boolean isScaling() {
        return scaling;
    }

    /**
     * The info view is hidden at once, and the camera moves only when both markers exist. The
     * markers are checked again after the 300 ms delay because either could be removed in the
     * meantime.
     */
    public void fitMarkersInView() {
        if (infoView != null) {
            infoView.setVisibility(View.GONE);
        }
        if (startMarker != null && endMarker != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (startMarker != null && endMarker != null) {
                            LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
                            latLngBoundsBuilder.include(startMarker.getPosition());
                            latLngBoundsBuilder.include(endMarker.getPosition());
                            // The camera first frames both markers with 40 dp of padding. When
                            // that finishes it zooms out by 0.6 levels over 600 ms, for example
                            // from zoom 15 to 14.4.
                            getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), Utils.dpToPx(40.0f, getContext())), new GoogleMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                    getMap().animateCamera(CameraUpdateFactory.zoomTo(getMap().getCameraPosition().zoom - 0.6f), 600, null);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        // Ignore exception
                    }
                }
            }, 300);
        }
    }

    public void focusStartMarker() {
        if (startMarker != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The camera moves only while the info view is not visible, zooming to
                        // level 17 on the start marker over 200 ms.
                        if (startMarker != null && infoView.getVisibility() != VISIBLE) {
                            getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(startMarker.getPosition(), 17.0f), 200, new GoogleMap.CancelableCallback() {
                                @Override
                                public void onCancel() {
                                    infoView.setVisibility(GONE);
                                }

                                @Override
                                public void onFinish() {
                                    if (infoView != null) {
                                        if (getContext() instanceof FcbMainActivity) {
                                            FcbMainActivity activity = (FcbMainActivity) getContext();
                                            // The info view is shown again only when the host
                                            // activity's count or booking step is 2 or 3. Other
                                            // host types leave it hidden.
                                            if (activity.getViewModel().getItemCount().get() == 2 || activity.getViewModel().getItemCount().get() == 3) {
                                                infoView.setVisibility(VISIBLE);
                                            }
                                        } else if (getContext() instanceof FcbMainActivityV2) {
                                            FcbMainActivityV2 activity = (FcbMainActivityV2) getContext();
                                            if (activity.getViewModel().getBookingStep().get() == 2 || activity.getViewModel().getBookingStep().get() == 3) {
                                                infoView.setVisibility(VISIBLE);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }, 300);

        }
    }
}
