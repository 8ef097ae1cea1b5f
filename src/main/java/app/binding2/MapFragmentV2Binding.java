/*
 * Declares the views and variables of a map screen binding. Public final view fields are filled
 * once by the constructor, and the protected callbacks and viewModel fields are filled by the
 * abstract setters. MapFragmentV2BindingImpl supplies the constructor arguments from mapBindings
 * and implements the setters, which store the value and schedule a rebind.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import booking.BookingViewModel;
import mobi.sytario.fcb.map.CustomMapView;
import mobi.sytario.fcb.smb.FcbMapFragmentV2;

public abstract class MapFragmentV2Binding extends ViewDataBinding {
    /**
     * Read by MapFragmentV2BindingImpl.executeBindings to wire the locate and zoom clicks; while
     * null, both buttons have no click listener.
     */
    protected FcbMapFragmentV2.MapActions callbacks;
    public final FrameLayout bottomPanel;
    public final ImageView centerImage;
    public final FloatingActionButton locateButton;
    public final SpinKitView mapProgress;
    public final CustomMapView mapView;
    public final ImageView mapWait;
    public final FrameLayout overlayPanel;
    public final FrameLayout topPanel;
    protected BookingViewModel viewModel;
    public final FloatingActionButton zoomButton;

    /**
     * i is the number of observable local field slots the base ViewDataBinding reserves, and the
     * subclass passes 5. The view arguments are matched by position, so the first button becomes
     * locateButton and the second zoomButton.
     */
    protected MapFragmentV2Binding(Object obj, View view, int i, FloatingActionButton floatingActionButton, FloatingActionButton floatingActionButton2, CustomMapView customMapView, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, ImageView imageView, SpinKitView spinKitView, ImageView imageView2, SpinKitView spinKitView2) {
        super(obj, view, i);
        this.locateButton = floatingActionButton;
        this.zoomButton = floatingActionButton2;
        this.mapView = customMapView;
        this.topPanel = frameLayout;
        this.bottomPanel = frameLayout2;
        this.overlayPanel = frameLayout3;
        this.centerImage = imageView;
        this.mapProgress = spinKitView;
        this.mapWait = imageView2;
    }

    public abstract void setCallbacks(FcbMapFragmentV2.MapActions mapActions);

    public abstract void setViewModel(BookingViewModel bookingViewModel);
}
