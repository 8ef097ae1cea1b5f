/*
 * Declares the abstract binding for a map screen layout. It exposes the map view, its wrapper,
 * overlay and top panels, locate and zoom buttons, marker images and a progress spinner as public
 * final fields. It also holds a map action handler and a booking view model, which subclasses bind
 * through the two setters.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.fcb.map.CustomMapView;
import mobi.sytario.fcb.map.FcbMapFragment;

public abstract class MapScreenBinding extends ViewDataBinding {

    /**
     * Set through setMapHandler; protected so the implementing binding can read it while binding.
     */
    protected FcbMapFragment.MapActions mMapHandler;
    protected BookingViewModel mMapViewModel;

    public final ImageView centerMarker;

    public final FloatingActionButton locateButton;
    public final ImageView markerImage;
    public final CustomMapView mapView;
    public final FrameLayout mapWrapper;
    public final FrameLayout overlayPanel;
    public final FrameLayout topPanel;
    public final SpinKitView progress;
    public final FloatingActionButton zoomButton;

    /**
     * The view arguments come in a different order from the fields, so callers must pass them by
     * position as declared here.
     */
    protected MapScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FloatingActionButton locateButton, FloatingActionButton zoomButton, CustomMapView mapView,
        FrameLayout mapWrapper, FrameLayout overlayPanel, FrameLayout topPanel,
        ImageView markerImage, SpinKitView progress, ImageView centerMarker, SpinKitView loading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locateButton = locateButton;
        this.zoomButton = zoomButton;
        this.mapView = mapView;
        this.mapWrapper = mapWrapper;
        this.overlayPanel = overlayPanel;
        this.topPanel = topPanel;
        this.markerImage = markerImage;
        this.progress = progress;
        this.centerMarker = centerMarker;
    }

    public abstract void setMapHandler(FcbMapFragment.MapActions mapHandler);

    public abstract void setMapViewModel(BookingViewModel mapViewModel);
}
