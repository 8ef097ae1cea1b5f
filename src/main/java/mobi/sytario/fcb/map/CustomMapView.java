package mobi.sytario.fcb.map;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.fcb.smb.FcbMainActivityV2;

import app.common.Utils;

import vn.galvevik.common.json.AddressObj;

/**
 * MapView with start and end markers and its own pinch zoom, which runs only while
 * pinchZoomEnabled is set.
 */
public class CustomMapView extends MapView {

    G3.c_2 map;
    private Handler handler = new Handler();
    private Runnable pendingAction; // Lưu lệnh
    
    // Biến cho pinch zoom - CHỈ dùng ScaleGestureDetector
    private boolean pinchZoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private boolean scaling;
    private long lastScaleTime = 0;
    private float initialSpan = -1;

    I3.a_2 startIcon, endIcon;
    private View infoView;
    private I3.c_2 startMarker, endMarker;

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one deferred action is kept, so a second call before the map is ready replaces the
     * first.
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
     * Type 0 means the start marker; any other value means the end marker.
     */
    public void removeMarker(int type) {
        if (type == 0) {
            if (startMarker != null) {
                startMarker.d();
                startMarker = null;
            }
        } else {
            if (endMarker != null) {
                endMarker.d();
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
     * A null address or LatLng removes that marker, and an existing marker is moved rather than
     * added again. Before the map is set, creating a marker throws and the catch drops it, so call
     * this through whenMapReady.
     */
    public void setMarker(AddressObj addressObj, int type) {
        try {
            // Start / end marker icon drawables
            if (startIcon == null) {
                startIcon = I3.b.c(2131231072);
            }
            if (endIcon == null) {
                endIcon = I3.b.c(2131231068);
            }
            if (type == 0) {
                if (addressObj == null || addressObj.getLatLng() == null) {
                    removeMarker(0);
                    return;
                }
                if (startMarker != null) {
                    startMarker.e(addressObj.getLatLng());
                } else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(addressObj.getLatLng());
                    markerOptions.F1(false);
                    markerOptions.K1(2f);
                    markerOptions.I0(0.286f, 0.918f);
                    markerOptions.H1(startIcon);
                    startMarker = map.a(markerOptions);
                    startMarker.g("mkStart");
                }
            } else {
                if (addressObj == null || addressObj.getLatLng() == null) {
                    removeMarker(1);
                    return;
                }
                if (endMarker != null) {
                    endMarker.e(addressObj.getLatLng());
                } else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(addressObj.getLatLng());
                    markerOptions.F1(false);
                    markerOptions.K1(3f);
                    markerOptions.I0(0.286f, 0.918f);
                    markerOptions.H1(endIcon);
                    endMarker = map.a(markerOptions);
                    endMarker.g("mkEnd");
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void a(G3.e_2 listener) {
        // The wrapper stores the map and builds the scale detector before the caller's listener
        // runs, and runs the pending action only after that listener.
        super.a(new G3.e_2() {
            @Override
            public void T(G3.c_2 readyMap) {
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
                            // Event times are in milliseconds. Skipped events leave the baseline
                            // in place, so the next applied step covers the whole change since the
                            // last one.
                            if (currentTime - lastScaleTime >= 50) {
                                lastScaleTime = currentTime;
                                // Calculate zoom between last and current
                                readyMap.d(G3.b.d((float) (Math.log(detector.getCurrentSpan() / initialSpan) / Math.log(1.55))), 50, null);
                                // Moving the baseline makes each step relative to the last applied
                                // span rather than to the gesture start.
                                initialSpan = detector.getCurrentSpan();
                            }
                        }
                        scaling = false;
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
                
                map = readyMap;
                listener.T(readyMap);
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
                // Masking strips the pointer index from POINTER_DOWN and POINTER_UP, so those
                // cases match.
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
                    // This drops any runnable queued when fingers last lifted, so it cannot fire
                    // during a pinch.
                    handler.removeCallbacksAndMessages(null);
                    if (map != null && map.h().a()) {
                        map.h().b(false);
                    }
                } else if (pointerCount < 1) {
                    scaling = false;
                    if (map != null && !map.h().a()) {
                        handler.postDelayed(new MapUiSettingsRunnable(this), 50);
                    }
                }
                
                // Multi-touch events go only to the detector and never to super, so the map's own
                // gestures do not see them.
                if (pointerCount > 1 && scaleDetector != null) {
                    // Delegate pinch cho ScaleGestureDetector
                    boolean scaleProcessed = scaleDetector.onTouchEvent(ev);
                    return scaleProcessed; // Chỉ consume nếu scale đã xử lý
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return super.dispatchTouchEvent(ev); // Safe fallback
        }
    }

    private int pointerCount = 0;
    public G3.c_2 getMap() {
        return map;
    }
    
    // Public method to access scaling state
    public boolean isScaling() {
        return scaling;
    }

    public void fitMarkersInView() {
        if (infoView != null) {
            infoView.setVisibility(View.GONE);
        }
        if (startMarker != null && endMarker != null) {
            // The markers are checked again after the 300 ms delay because either one can be
            // removed in the meantime. The padding is 40 dp converted to pixels.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (startMarker != null && endMarker != null) {
                            LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
                            latLngBoundsBuilder.include(startMarker.a());
                            latLngBoundsBuilder.include(endMarker.a());
                            getMap().e(G3.b.b(latLngBoundsBuilder.build(), Utils.dpToPx(40.0f, getContext())), new G3.c_2.a_2() {
                                @Override
                                public void b() {
                                    getMap().d(G3.b.e(getMap().f().b - 0.6f), 600, null);
                                }

                                @Override
                                public void a() {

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

    /**
     * After the 300 ms delay, the camera moves to the start marker at zoom 17 only if the info
     * view is not already visible.
     */
    public void focusStartMarker() {
        if (startMarker != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (startMarker != null && infoView.getVisibility() != VISIBLE) {
                            getMap().d(G3.b.c(startMarker.a(), 17.0f), 200, new G3.c_2.a_2() {
                                @Override
                                public void a() {
                                    infoView.setVisibility(GONE);
                                }

                                @Override
                                public void b() {
                                    // The info view is shown only when the context is one of the
                                    // two activity types and its state is 2 or 3. In any other
                                    // context it stays hidden.
                                    if (infoView != null) {
                                        if (getContext() instanceof FcbMainActivity) {
                                            FcbMainActivity activity = (FcbMainActivity) getContext();
                                            if (activity.getViewModel().getState().e() == 2 || activity.getViewModel().getState().e() == 3) {
                                                infoView.setVisibility(VISIBLE);
                                            }
                                        } else if (getContext() instanceof FcbMainActivityV2) {
                                            FcbMainActivityV2 activity = (FcbMainActivityV2) getContext();
                                            if (activity.getViewModel().getState().e() == 2 || activity.getViewModel().getState().e() == 3) {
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
