/*
 * Binds a layout of two text views and a button to a booking view model and a bottom-sheet actions
 * object. Setters and observable-field callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings then snapshots and clears those bits, reads the model's note and current
 * request, and updates only the views whose bits are set. The first text shows package hours and
 * kilometres followed by the note, and the second shows fixed HTML. The button stays visible until
 * the request ends and opens the extra-purchase action.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.smb.FcbMainActivityV2;

import booking.BookingViewModel;

import vn.galvevik.common.objects.CurrentRequestCarData;

public class CarPackageBindingImpl extends MainActivityV2Binding  {

    // views
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.Button mboundView3;
    // variables
    private PackageClickListener mAdapterText0;

    /**
     * Bits: 0x1 note field, 0x2 current-request field, 0x4 activity handler, 0x8 driver model,
     * 0x10 full rebind. Starting at -1L marks everything pending until invalidateAll replaces it
     * with 0x10.
     */
    private long mDirtyFlags = -1L;
    public CarPackageBindingImpl(DataBindingComponent bindings, View root) {
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 4, null, null));
    }
    private CarPackageBindingImpl(DataBindingComponent bindings, View root, Object[] bindingObjects) {
        // Two local observable fields, matching ids 0 and 1 in updateRegistration and
        // onFieldChange.
        super(bindings, root, 2
            );
        ((android.widget.LinearLayout) bindingObjects[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindingObjects[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindingObjects[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindingObjects[3];
        this.mboundView3.setTag(null);

        // Stores this binding as a keyed tag on the root view so it can be found from that view.
        root.setTag(2131362103, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, since every mask tested in executeBindings
                // includes 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivityHandler(FcbMainActivityV2.BottomSheetActions ActivityHandler) {
        this.mActivityHandler = ActivityHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8192012);
        super.requestRebind();
    }

    @Override
    public void setDriverModel(BookingViewModel DriverModel) {
        this.mDriverModel = DriverModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8192024);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDriverModelPackageNote((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDriverModelCurrentRequest((ObservableField<CurrentRequestCarData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDriverModelPackageNote(ObservableField<java.lang.String> DriverModelPackageNote, int fieldId) {
        // Id 0 is the whole-object change that ObservableField.set reports. Returning true asks
        // the library for a rebind, while any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDriverModelCurrentRequest(ObservableField<CurrentRequestCarData> DriverModelCurrentRequest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass sets bits
            // for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FcbMainActivityV2.BottomSheetActions activityHandler = mActivityHandler;
        BookingViewModel driverModel = mDriverModel;
        PackageClickListener bindActivityClickHandler = null;
        boolean hasPackageNote = false;
        int buttonVisibility = View.VISIBLE;
        java.lang.String driverModelPackageNoteGet = null;
        java.lang.String valueFormatStringInt00String = null;

        // Runs when the handler changes or on a full rebind. With a null handler the listener
        // stays null and the button's listener is removed below. The single PackageClickListener
        // is reused and given the new target.
        if ((dirtyFlags & 0x14L) != 0 && activityHandler != null) {
            bindActivityClickHandler = ((mAdapterText0 == null) ? (mAdapterText0 = new PackageClickListener()) : mAdapterText0).setValue(activityHandler);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            ObservableField<java.lang.String> driverModelPackageNote = null;
            ObservableField<CurrentRequestCarData> driverModelCurrentRequest0 = null;
            CurrentRequestCarData driverModelCurrentRequest = null;
            int driverModelCurrentRequestPackageHours = 0;
            int driverModelCurrentRequestPackageKm = 0;

            if (driverModel != null) {
                driverModelPackageNote = driverModel.getExtraTimeText();
                driverModelCurrentRequest0 = driverModel.getCurrentRequest();
            }
            // Registering makes later set calls on these fields reach onFieldChange. A null model
            // passes null, which drops any earlier registration.
            updateRegistration(0, driverModelPackageNote);
            updateRegistration(1, driverModelCurrentRequest0);

            if (driverModelPackageNote != null) {
                driverModelPackageNoteGet = driverModelPackageNote.get();
            }
            if (driverModelCurrentRequest0 != null) {
                driverModelCurrentRequest = driverModelCurrentRequest0.get();
            }

            hasPackageNote = driverModelPackageNoteGet != null;
            dirtyFlags |= hasPackageNote ? 0x100L : 0x80L;

            if (driverModelCurrentRequest != null) {
                driverModelCurrentRequestPackageHours = driverModelCurrentRequest.getPackageHours();
                driverModelCurrentRequestPackageKm = driverModelCurrentRequest.getPackageKm();
            }
            // With no current request both numbers stay 0, so the format string is filled with 0
            // and 0.
            valueFormatStringInt00String = String.format(mboundView1.getResources().getString(2097741829), Integer.valueOf(driverModelCurrentRequestPackageHours), Integer.valueOf(driverModelCurrentRequestPackageKm));

            // The mask 0x1a leaves out the note bit 0x1, so a note change alone does not recompute
            // visibility.
            if ((dirtyFlags & 0x1aL) != 0) {
                // Example: with no request the end time is 0, the current time is past it, and the
                // button becomes GONE.
                long driverModelCurrentRequestEndTime = driverModelCurrentRequest != null ? driverModelCurrentRequest.getEndTime() : 0L;
                // the button stays visible until the request's end time has passed
                boolean requestActive = System.currentTimeMillis() <= driverModelCurrentRequestEndTime;
                dirtyFlags |= requestActive ? 0x40L : 0x20L;
                buttonVisibility = requestActive ? View.VISIBLE : View.GONE;
            }
        }

        if ((dirtyFlags & 0x1bL) != 0) {
            // package summary followed by the note, or by a default text when there is no note
            TextViewBindingAdapter.setText(this.mboundView1, valueFormatStringInt00String + (hasPackageNote ? driverModelPackageNoteGet : mboundView1.getResources().getString(2097741826)));
        }
        if ((dirtyFlags & 0x10L) != 0) {
            ViewHelper.setHtmlText(this.mboundView2, this.mboundView2.getResources().getString(2097741855));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.mboundView3.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView3.setOnClickListener(bindActivityClickHandler);
        }
    }
    // Listener Stub Implementations
    public static class PackageClickListener implements android.view.View.OnClickListener{
        private FcbMainActivityV2.BottomSheetActions value;
        public PackageClickListener setValue(FcbMainActivityV2.BottomSheetActions value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the handler from the last setValue. The listener is attached only when that
            // handler was non-null.
            this.value.openExtraPurchase();
        }
    }
}
