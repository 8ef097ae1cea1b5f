/*
 * Binds a map screen layout to a booking view model and a map-actions handler. It reads five
 * observables from the model: an item count, pickup and destination addresses, a map-loaded flag
 * and a padding value. These are registered as local field slots 0 to 4, and a change in any of
 * them, or a new handler or model, sets a bit in dirtyFlags. requestRebind leads the base class to
 * call executeBindings, which snapshots and clears those bits and updates only the views whose
 * inputs changed. Two small listener classes forward locate and zoom button clicks to the handler.
 */
package app.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.map.CustomMapView;
import mobi.sytario.fcb.map.FcbMapFragment;

import androidx.appcompat.content.res.AppCompatResources;

import vn.galvevik.common.json.AddressObj;

public class MapFragmentBindingImpl extends MapScreenBinding {

    /**
     * Forwards a click to onLocateClick of the handler it holds; executeBindings installs it on
     * locateButton.
     */
    public static class FirstActionListener implements View.OnClickListener {
        private FcbMapFragment.MapActions listener;

        /**
         * Returns this so executeBindings can re-point the cached instance and hand it on in one
         * expression.
         */
        public FirstActionListener setListener(FcbMapFragment.MapActions mapActions) {
            this.listener = mapActions;
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.listener.onLocateClick();
        }
    }

    /**
     * Forwards a click to toggleMapLoaded of the handler; executeBindings installs it on
     * zoomButton, whose icon follows the model's map-loaded flag.
     */
    public static class SecondActionListener implements View.OnClickListener {
        private FcbMapFragment.MapActions listener;

        public SecondActionListener setListener(FcbMapFragment.MapActions mapActions) {
            this.listener = mapActions;
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.listener.toggleMapLoaded();
        }
    }
    /**
     * Maps view ids to slots 8 to 11 of the array that mapBindings fills, so views that have an id
     * but no binding expression are still found and passed to the base constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bits 0-4: observable fields, 0x20: handler, 0x40: view model, 0x80: invalidate all
    private long dirtyFlags;
    /**
     * Cached listener instances, created on first need in executeBindings and reused on later
     * passes, so a new handler only changes their target.
     */
    private SecondActionListener mConcierge_locationDown;
    private FirstActionListener mConcierge_locationInUp;
    /**
     * Bound views with no field in the base class; executeBindings sets only their visibility,
     * from the item count.
     */
    private final View mboundView7;
    private final LinearLayout mboundView4;

    static {
        sViewsWithIds.put(2097545311, 8);
        sViewsWithIds.put(2097545310, 9);
        sViewsWithIds.put(2097545309, 10);
        sViewsWithIds.put(2097545331, 11);
    }

    public MapFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings walks the inflated view tree and returns 12 slots: indexes 0 to 7 for tagged
        // bound views and 8 to 11 for the views listed in sViewsWithIds.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 12, null, sViewsWithIds));
    }

    private MapFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The count 5 tells the base class how many observable local field slots to reserve,
        // matching slots 0 to 4 used by updateRegistration.
        super(dataBindingComponent, view, 5, (FloatingActionButton) objArr[6], (FloatingActionButton) objArr[5],
                (CustomMapView) objArr[1], (FrameLayout) objArr[0], (FrameLayout) objArr[3], (FrameLayout) objArr[2],
                (ImageView) objArr[10], (SpinKitView) objArr[9], (ImageView) objArr[8], (SpinKitView) objArr[11]);
        // All bits are set while fields are still being assigned; invalidateAll at the end
        // replaces them with the single 128 bit and requests the first bind.
        this.dirtyFlags = -1L;
        // Clearing the tags removes the binding markers that mapBindings matched these views by.
        this.locateButton.setTag(null);
        this.zoomButton.setTag(null);
        this.mapView.setTag(null);
        this.topPanel.setTag(null);
        this.mapWrapper.setTag(null);
        this.overlayPanel.setTag(null);
        this.mboundView4 = (LinearLayout) objArr[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (View) objArr[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root view under the given key, so it can be looked up from
        // that view.
        view.setTag(2131362103, this);
        invalidateAll();
    }

    /**
     * Field id 0 means the whole value of the observable changed; any other id returns false, so
     * no rebind follows. A true result, after setting bit 8, tells the base class a rebind is
     * needed.
     */
    private boolean onChangeMapViewModelDestinationAddress(ObservableField<AddressObj> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bit 1 feeds every mask that reads the item count: 193 for visibilities and pinch zoom, 203
     * for the route, and 223 for the model read block.
     */
    private boolean onChangeMapViewModelItemCount(ObservableInt observableInt, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Bit 4 is read only through mask 196, which reloads the zoom button icon.
     */
    private boolean onChangeMapViewModelMapLoaded(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Bit 16 is read only through mask 208, which passes the padding on for topPanel.
     */
    private boolean onChangeMapViewModelMapPadding(ObservableFloat observableFloat, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 2 is read through mask 203, so a pickup change redraws the route but leaves visibilities
     * alone.
     */
    private boolean onChangeMapViewModelPickupAddress(ObservableField<AddressObj> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Every call sets bit 32 and rebinds, even with the same handler; mask 160 then reinstalls
     * both click listeners.
     */
    @Override
    public void setMapHandler(FcbMapFragment.MapActions mapActions) {
        this.mMapHandler = mapActions;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        // The property id is reported to registered property-change callbacks before the rebind is
        // scheduled.
        notifyPropertyChanged(8192013);
        requestRebind();
    }

    /**
     * Bit 64 lies in every model-reading mask (223, 203, 193, 196, 208), so a new model rereads
     * all five observables and moves their registrations to it.
     */
    @Override
    public void setMapViewModel(BookingViewModel bookingViewModel) {
        this.mMapViewModel = bookingViewModel;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(8192024);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        // Snapshot and clear under the lock: a change that arrives while views are being updated
        // sets fresh bits and schedules another pass instead of being wiped.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FcbMapFragment.MapActions mapActions = this.mMapHandler;
        BookingViewModel bookingViewModel = this.mMapViewModel;
        SecondActionListener secondActionListener;
        FirstActionListener firstActionListener;
        // Mask 160 is the handler bit or invalidate-all. With a null handler both listeners stay
        // null and are set as null click listeners, so the buttons lose their clicks.
        if ((j & 160) != 0 && mapActions != null) {
            SecondActionListener secondActionListener2 = this.mConcierge_locationDown;
            if (secondActionListener2 == null) {
                secondActionListener2 = new SecondActionListener();
                this.mConcierge_locationDown = secondActionListener2;
            }
            secondActionListener = secondActionListener2.setListener(mapActions);
            FirstActionListener firstActionListener2 = this.mConcierge_locationInUp;
            if (firstActionListener2 == null) {
                firstActionListener2 = new FirstActionListener();
                this.mConcierge_locationInUp = firstActionListener2;
            }
            firstActionListener = firstActionListener2.setListener(mapActions);
        } else {
            firstActionListener = null;
            secondActionListener = null;
        }
        int bottomPanelVisibility = View.VISIBLE;
        int itemCountValue;
        AddressObj pickupAddressValue;
        AddressObj destinationAddressValue;
        boolean isStateTwo;
        boolean isStateZero;
        Drawable drawable;
        float mapPaddingValue;
        // Mask 223 is every bit except the handler's. When none is set, the model-derived locals
        // keep defaults that are never written, because every view update below sits behind a mask
        // inside 223.
        if ((j & 223) != 0) {
            if ((j & 203) != 0) {
                ObservableInt itemCount;
                ObservableField<AddressObj> pickupAddress;
                ObservableField<AddressObj> destinationAddress;
                // With no model every observable is null, so views bind as count 0, no addresses,
                // map not loaded and padding 0.
                if (bookingViewModel != null) {
                    itemCount = bookingViewModel.getItemCount();
                    pickupAddress = bookingViewModel.getPickupAddress();
                    destinationAddress = bookingViewModel.getDestinationAddress();
                } else {
                    itemCount = null;
                    pickupAddress = null;
                    destinationAddress = null;
                }
                // Each call points slot 0, 1 or 3 at the current model's observable, dropping the
                // listener on the previous one; a null observable just clears the slot. Slot
                // numbers must match the cases in onFieldChange.
                updateRegistration(0, itemCount);
                updateRegistration(1, pickupAddress);
                updateRegistration(3, destinationAddress);
                itemCountValue = itemCount != null ? itemCount.get() : 0;
                pickupAddressValue = pickupAddress != null ? pickupAddress.get() : null;
                destinationAddressValue = destinationAddress != null ? destinationAddress.get() : null;
                // Mask 193 (count, model or all) limits the state work to passes where the count
                // may have changed. At count 0 the overlay panel shows; at any other count it is
                // gone.
                long stateFlags = j & 193;
                if (stateFlags != 0) {
                    isStateZero = itemCountValue == 0;
                    isStateTwo = itemCountValue == 2;
                    if (stateFlags != 0) {
                        j |= isStateZero ? 2048 : 1024;
                    }
                    if ((j & 193) != 0) {
                        // Bit 256 marks a count other than 2, and the showAlternate test below
                        // reads it from this local copy.
                        j |= isStateTwo ? 512 : 256;
                    }
                    bottomPanelVisibility = isStateZero ? View.VISIBLE : View.GONE;
                } else {
                    isStateZero = false;
                    isStateTwo = false;
                    bottomPanelVisibility = View.VISIBLE;
                }
            } else {
                itemCountValue = 0;
                pickupAddressValue = null;
                destinationAddressValue = null;
                isStateZero = false;
                isStateTwo = false;
                bottomPanelVisibility = View.VISIBLE;
            }
            long loadedFlags = j & 196;
            if (loadedFlags != 0) {
                // Slot 2 is registered only here, so the map-loaded flag is watched once mask 196
                // has run; the constructor's invalidateAll makes that happen on the first pass.
                ObservableBoolean mapLoaded = bookingViewModel != null ? bookingViewModel.getMapLoaded() : null;
                updateRegistration(2, mapLoaded);
                boolean mapLoadedValue = mapLoaded != null ? mapLoaded.get() : false;
                if (loadedFlags != 0) {
                    j |= mapLoadedValue ? 32768 : 16384;
                }
                // The icon is loaded with zoomButton's context. A true flag picks the first
                // drawable id; false, including a missing model, picks the second.
                drawable = mapLoadedValue ? AppCompatResources.getDrawable(this.zoomButton.getContext(), 2097479740) : AppCompatResources.getDrawable(this.zoomButton.getContext(), 2097479741);
            } else {
                drawable = null;
            }
            if ((j & 208) != 0) {
                // A null model or observable gives padding 0.0f.
                ObservableFloat mapPadding = bookingViewModel != null ? bookingViewModel.getMapPadding() : null;
                updateRegistration(4, mapPadding);
                mapPaddingValue = mapPadding != null ? mapPadding.get() : 0.0f;
            } else {
                mapPaddingValue = 0.0f;
            }
        } else {
            mapPaddingValue = 0.0f;
            drawable = null;
            isStateZero = false;
            itemCountValue = 0;
            pickupAddressValue = null;
            destinationAddressValue = null;
            isStateTwo = false;
        }
        // item count state 2 or 3 swaps the two bound views
        boolean showAlternate = (j & 256) != 0 && itemCountValue == 3;
        long visibilityFlags = j & 193;
        int mboundView7Visibility;
        int mboundView4Visibility;
        // At count 2, isStateTwo forces showAlternate, so mboundView7 shows and mboundView4 hides.
        // Count 3 reaches the same result through bit 256. Counts 0, 1 and any other value keep
        // mboundView4 visible and mboundView7 gone.
        if (visibilityFlags != 0) {
            if (isStateTwo) {
                showAlternate = true;
            }
            if (visibilityFlags != 0) {
                j = showAlternate ? j | 8192 | 131072 : j | 4096 | 65536;
            }
            mboundView7Visibility = showAlternate ? View.VISIBLE : View.GONE;
            mboundView4Visibility = showAlternate ? View.GONE : View.VISIBLE;
        } else {
            mboundView4Visibility = View.VISIBLE;
            mboundView7Visibility = View.VISIBLE;
        }
        // Every view write follows all reads and uses the same mask as the read that produced its
        // value, so a view is touched only when its own inputs changed.
        if ((j & 160) != 0) {
            this.locateButton.setOnClickListener(firstActionListener);
            this.zoomButton.setOnClickListener(secondActionListener);
        }
        if ((j & 196) != 0) {
            this.zoomButton.setImageDrawable(drawable);
        }
        if ((j & 193) != 0) {
            // Pinch zoom is enabled only at count 0, which also covers the no-model case.
            this.mapView.setPinchZoomEnabled(isStateZero);
            this.overlayPanel.setVisibility(bottomPanelVisibility);
            this.mboundView4.setVisibility(mboundView4Visibility);
            this.mboundView7.setVisibility(mboundView7Visibility);
        }
        if ((j & 203) != 0) {
            // The route helper gets the count, both addresses and a view id, and runs when any of
            // them or the model changes.
            ViewHelper.updateMapRoute(this.mapView, itemCountValue, pickupAddressValue, destinationAddressValue, 2097545331);
        }
        if ((j & 208) != 0) {
            // The padding, 0.0f when absent, is handed to the helper together with topPanel.
            ViewHelper.setBottomPadding(this.topPanel, mapPaddingValue);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        // Assigns rather than ORs: bit 128 lies inside every mask executeBindings tests, so this
        // one bit forces every block to run.
        synchronized (this) {
            this.dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onChangeMapViewModelItemCount((ObservableInt) obj, i2);
            case 1:
                return onChangeMapViewModelPickupAddress((ObservableField) obj, i2);
            case 2:
                return onChangeMapViewModelMapLoaded((ObservableBoolean) obj, i2);
            case 3:
                return onChangeMapViewModelDestinationAddress((ObservableField) obj, i2);
            case 4:
                return onChangeMapViewModelMapPadding((ObservableFloat) obj, i2);
            default:
                return false;
        }
    }
}
