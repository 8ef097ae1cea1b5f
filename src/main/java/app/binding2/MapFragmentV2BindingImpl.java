/*
 * Binds a map screen layout to a booking view model and a set of map callbacks. It reads five
 * observables from the model: the booking step, pickup and destination addresses, a camera-locked
 * flag and a bottom padding value. Each is registered as one of local field slots 0 to 4, and any
 * change there, or a new model or callbacks object, sets a dirtyFlags bit and schedules a rebind.
 * executeBindings takes and clears those bits, then updates only the views that depend on them.
 * Two listener classes send locate and zoom clicks to the callbacks.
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
import androidx.databinding.ObservableInt;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import booking.BookingViewModel;
import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.map.CustomMapView;
import mobi.sytario.fcb.smb.FcbMapFragmentV2;

import androidx.appcompat.content.res.AppCompatResources;

import vn.galvevik.common.json.AddressObj;

public class MapFragmentV2BindingImpl extends MapFragmentV2Binding {

    /**
     * Calls onLocateClick on the stored callbacks; it is set on locateButton during
     * executeBindings.
     */
    public static class FirstActionListenerV2 implements View.OnClickListener {
        private FcbMapFragmentV2.MapActions listener;

        /**
         * Returns this so the cached instance can be re-pointed and assigned in one expression.
         */
        public FirstActionListenerV2 setListener(FcbMapFragmentV2.MapActions mapActions) {
            this.listener = mapActions;
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.listener.onLocateClick();
        }
    }

    /**
     * Calls toggleCameraLock on the stored callbacks; it is set on zoomButton, whose icon tracks
     * the camera-locked flag.
     */
    public static class SecondActionListenerV2 implements View.OnClickListener {
        private FcbMapFragmentV2.MapActions listener;

        public SecondActionListenerV2 setListener(FcbMapFragmentV2.MapActions mapActions) {
            this.listener = mapActions;
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.listener.toggleCameraLock();
        }
    }
    /**
     * Gives views that have an id but no binding expression slots 8 to 11 in the array mapBindings
     * returns.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bits 0-4: observable fields, 0x20: callbacks, 0x40: view model, 0x80: invalidate all
    private long dirtyFlags;
    /**
     * Created lazily in executeBindings and kept, so a later callbacks object only replaces their
     * target instead of allocating new listeners.
     */
    private FirstActionListenerV2 mCallbacksLocateClickAndroidViewViewOnClickListener;
    private SecondActionListenerV2 mCallbacksZoomClickAndroidViewViewOnClickListener;
    /**
     * Layout views kept only here; their visibility follows the booking step.
     */
    private final View mboundView7;
    private final LinearLayout mboundView4;

    static {
        sViewsWithIds.put(2097545311, 8);
        sViewsWithIds.put(2097545310, 9);
        sViewsWithIds.put(2097545309, 10);
        sViewsWithIds.put(2097545332, 11);
    }

    public MapFragmentV2BindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings returns 12 views: tagged bound views at 0 to 7 and the id-mapped views at 8
        // to 11.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 12, null, sViewsWithIds));
    }

    private MapFragmentV2BindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Positions are passed to MapFragmentV2Binding in its parameter order: slot 6 becomes
        // locateButton, 5 zoomButton, 1 mapView, 0 topPanel, 3 bottomPanel and 2 overlayPanel. The
        // 5 reserves one observable slot per watched field.
        super(dataBindingComponent, view, 5, (FloatingActionButton) objArr[6], (FloatingActionButton) objArr[5],
                (CustomMapView) objArr[1], (FrameLayout) objArr[0], (FrameLayout) objArr[3], (FrameLayout) objArr[2],
                (ImageView) objArr[10], (SpinKitView) objArr[9], (ImageView) objArr[8], (SpinKitView) objArr[11]);
        // Every bit is set during construction; invalidateAll then narrows them to 128 and
        // requests the first bind.
        this.dirtyFlags = -1L;
        this.locateButton.setTag(null);
        this.zoomButton.setTag(null);
        this.mapView.setTag(null);
        this.topPanel.setTag(null);
        // Removing the tags drops the markers mapBindings located these views by.
        this.bottomPanel.setTag(null);
        this.overlayPanel.setTag(null);
        this.mboundView4 = (LinearLayout) objArr[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (View) objArr[7];
        this.mboundView7.setTag(null);
        // Attaches this binding to the root view under the given key, so it can be fetched from
        // the view.
        view.setTag(2131362103, this);
        invalidateAll();
    }

    /**
     * Only field id 0, a whole-value change, counts. Bit 8 then feeds mask 203, which redraws the
     * route, and true tells the base class to rebind.
     */
    private boolean onChangeViewModelDestinationAddress(ObservableField<AddressObj> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bit 1 is the booking step: masks 193 (visibilities, pinch zoom, bottom panel) and 203
     * (route) both read it.
     */
    private boolean onChangeViewModelItemCount(ObservableInt observableInt, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Bit 4 is read only through mask 196, which reloads the zoom icon.
     */
    private boolean onChangeViewModelMapLoaded(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Bit 16 is read only through mask 208, which passes the bottom padding on for overlayPanel.
     */
    private boolean onChangeViewModelMapPadding(ObservableField<Float> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 2 reaches only mask 203, so a new pickup redraws the route without touching
     * visibilities.
     */
    private boolean onChangeViewModelPickupAddress(ObservableField<AddressObj> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Sets bit 32 and rebinds on every call, including with the same object; mask 160 then
     * reinstalls both listeners.
     */
    @Override
    public void setCallbacks(FcbMapFragmentV2.MapActions mapActions) {
        this.callbacks = mapActions;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(8192013);
        requestRebind();
    }

    /**
     * Bit 64 is part of every mask that reads the model, so replacing it rereads and re-registers
     * all five observables.
     */
    @Override
    public void setViewModel(BookingViewModel bookingViewModel) {
        this.viewModel = bookingViewModel;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(8192024);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        // Read and zero the bits under the lock, so updates that arrive during binding set new
        // bits and get their own pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FcbMapFragmentV2.MapActions mapActions = this.callbacks;
        BookingViewModel bookingViewModel = this.viewModel;
        SecondActionListenerV2 secondActionListenerV2;
        FirstActionListenerV2 firstActionListenerV2;
        // Mask 160 is callbacks or invalidate-all. A null callbacks object leaves both listeners
        // null, and setting them removes click handling from both buttons.
        if ((j & 160) != 0 && mapActions != null) {
            SecondActionListenerV2 secondActionListenerV23 = this.mCallbacksZoomClickAndroidViewViewOnClickListener;
            if (secondActionListenerV23 == null) {
                secondActionListenerV23 = new SecondActionListenerV2();
                this.mCallbacksZoomClickAndroidViewViewOnClickListener = secondActionListenerV23;
            }
            secondActionListenerV2 = secondActionListenerV23.setListener(mapActions);
            FirstActionListenerV2 firstActionListenerV23 = this.mCallbacksLocateClickAndroidViewViewOnClickListener;
            if (firstActionListenerV23 == null) {
                firstActionListenerV23 = new FirstActionListenerV2();
                this.mCallbacksLocateClickAndroidViewViewOnClickListener = firstActionListenerV23;
            }
            firstActionListenerV2 = firstActionListenerV23.setListener(mapActions);
        } else {
            firstActionListenerV2 = null;
            secondActionListenerV2 = null;
        }
        int bottomPanelVisibility = View.VISIBLE;
        int itemCountValue;
        AddressObj pickupAddressValue;
        AddressObj destinationAddressValue;
        boolean isStateTwo;
        boolean isStateZero;
        Drawable drawable;
        float mapPaddingValue;
        // Mask 223 covers every bit but the callbacks bit. Skipped locals keep defaults that are
        // never applied, since each view write below is gated by a mask within 223.
        if ((j & 223) != 0) {
            if ((j & 203) != 0) {
                ObservableInt itemCount;
                ObservableField<AddressObj> pickupAddress;
                ObservableField<AddressObj> destinationAddress;
                // A null model yields null observables, so views bind as step 0, no addresses,
                // camera unlocked and padding 0.
                if (bookingViewModel != null) {
                    itemCount = bookingViewModel.getBookingStep();
                    pickupAddress = bookingViewModel.getPickupAddress();
                    destinationAddress = bookingViewModel.getDestinationAddress();
                } else {
                    itemCount = null;
                    pickupAddress = null;
                    destinationAddress = null;
                }
                // Slots 0, 1 and 3 are moved to the current model's observables, and the listener
                // on any earlier one is dropped; null clears the slot. These slot numbers are the
                // case labels in onFieldChange.
                updateRegistration(0, itemCount);
                updateRegistration(1, pickupAddress);
                updateRegistration(3, destinationAddress);
                itemCountValue = itemCount != null ? itemCount.get() : 0;
                pickupAddressValue = pickupAddress != null ? pickupAddress.get() : null;
                destinationAddressValue = destinationAddress != null ? destinationAddress.get() : null;
                // Mask 193 runs the state logic only when the step, model or everything is dirty.
                // Step 0 shows bottomPanel and enables pinch zoom; other steps hide bottomPanel.
                long stateFlags = j & 193;
                if (stateFlags != 0) {
                    isStateTwo = itemCountValue == 2;
                    isStateZero = itemCountValue == 0;
                    if (stateFlags != 0) {
                        // Bit 256 records a step other than 2; the showAlternate test below
                        // depends on it.
                        j |= isStateTwo ? 512 : 256;
                    }
                    if ((j & 193) != 0) {
                        j |= isStateZero ? 2048 : 1024;
                    }
                    bottomPanelVisibility = isStateZero ? View.VISIBLE : View.GONE;
                } else {
                    isStateTwo = false;
                    isStateZero = false;
                    bottomPanelVisibility = View.VISIBLE;
                }
            } else {
                itemCountValue = 0;
                pickupAddressValue = null;
                destinationAddressValue = null;
                isStateTwo = false;
                isStateZero = false;
                bottomPanelVisibility = View.VISIBLE;
            }
            long loadedFlags = j & 196;
            if (loadedFlags != 0) {
                // Slot 2 is registered here only, so the flag is observed from the first pass
                // onward, which invalidateAll guarantees. A true flag picks the first drawable id
                // for zoomButton.
                ObservableBoolean mapLoaded = bookingViewModel != null ? bookingViewModel.getCameraLocked() : null;
                updateRegistration(2, mapLoaded);
                // With no model the camera-unlocked icon is chosen.
                boolean mapLoadedValue = mapLoaded != null ? mapLoaded.get() : false;
                if (loadedFlags != 0) {
                    j |= mapLoadedValue ? 131072 : 65536;
                }
                drawable = mapLoadedValue ? AppCompatResources.getDrawable(this.zoomButton.getContext(), 2097479740) : AppCompatResources.getDrawable(this.zoomButton.getContext(), 2097479741);
            } else {
                drawable = null;
            }
            if ((j & 208) != 0) {
                ObservableField<Float> mapPadding = bookingViewModel != null ? bookingViewModel.getBottomPadding() : null;
                updateRegistration(4, mapPadding);
                // A missing model, observable or stored value gives 0.0f; otherwise the Float is
                // unboxed.
                mapPaddingValue = mapPadding != null && mapPadding.get() != null ? mapPadding.get() : 0.0f;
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
        int mboundView4Visibility;
        int mboundView7Visibility;
        // Step 2 sets showAlternate directly and step 3 sets it via bit 256: mboundView7 shows and
        // mboundView4 hides. Steps 0, 1 and others show mboundView4 and hide mboundView7.
        if (visibilityFlags != 0) {
            if (isStateTwo) {
                showAlternate = true;
            }
            if (visibilityFlags != 0) {
                j = showAlternate ? j | 8192 | 32768 : j | 4096 | 16384;
            }
            mboundView4Visibility = showAlternate ? View.GONE : View.VISIBLE;
            mboundView7Visibility = showAlternate ? View.VISIBLE : View.GONE;
        } else {
            mboundView4Visibility = View.VISIBLE;
            mboundView7Visibility = View.VISIBLE;
        }
        // Writes use the same masks as the reads above, so a view changes only when one of its own
        // inputs was dirty.
        if ((j & 160) != 0) {
            this.locateButton.setOnClickListener(firstActionListenerV2);
            this.zoomButton.setOnClickListener(secondActionListenerV2);
        }
        if ((j & 196) != 0) {
            this.zoomButton.setImageDrawable(drawable);
        }
        // Pinch zoom is enabled only at step 0, which includes the no-model case.
        if ((j & 193) != 0) {
            this.mapView.setPinchZoomEnabled(isStateZero);
            this.bottomPanel.setVisibility(bottomPanelVisibility);
            this.mboundView4.setVisibility(mboundView4Visibility);
            this.mboundView7.setVisibility(mboundView7Visibility);
        }
        if ((j & 203) != 0) {
            // Runs when the step, either address or the model changes, handing all three values
            // and a view id to the helper.
            ViewHelper.updateMapRoute(this.mapView, itemCountValue, pickupAddressValue, destinationAddressValue, 2097545332);
        }
        if ((j & 208) != 0) {
            // The padding goes to the helper with overlayPanel.
            ViewHelper.setBottomPadding(this.overlayPanel, mapPaddingValue);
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
        // Replaces the bits with 128 alone, which every mask in executeBindings contains, so the
        // next pass updates every view.
        synchronized (this) {
            this.dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onChangeViewModelItemCount((ObservableInt) obj, i2);
            case 1:
                return onChangeViewModelPickupAddress((ObservableField) obj, i2);
            case 2:
                return onChangeViewModelMapLoaded((ObservableBoolean) obj, i2);
            case 3:
                return onChangeViewModelDestinationAddress((ObservableField) obj, i2);
            case 4:
                return onChangeViewModelMapPadding((ObservableField) obj, i2);
            default:
                return false;
        }
    }
}
