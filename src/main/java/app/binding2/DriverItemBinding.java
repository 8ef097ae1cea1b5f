/*
 * Binds a DriverInfoData and a dismiss handler onto a card showing a driver's avatar, car number,
 * rating and two text lines. Each setter stores its value, sets a dirty bit under the object lock
 * and asks for a rebind. executeBindings later takes and clears the bits and refreshes only the
 * views those bits cover. Bit 0x1 marks driver data, 0x2 the handler, and 0x4, set by
 * invalidateAll, everything. A click on the card calls dismiss on the handler.
 */
package app.binding2;

import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import app.driver.schedule.DriverInfoFragment;
import mobi.sytario.bottomsheet.ViewHelper;
import vn.galvevik.common.objects.DriverInfoData;

public class DriverItemBinding extends DriverInfoBinding {

    /**
     * One click listener instance, created on first need and pointed at the current handler on
     * each rebind rather than replaced.
     */
    private app.binding2.DriverItemBinding.DriverClickListener mClickListenerProvider;
    /**
     * Pending change bits, read and written only while holding the lock on this binding.
     */
    private long mDirtyFlags = -1L;
    private final androidx.cardview.widget.CardView cardView;
    private final android.widget.TextView carNoView;

    public DriverItemBinding(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's six views into an array that the private constructor unpacks by
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private DriverItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the card root and index 4 the car-number view; the other views go to the
        // superclass.
        super(bindingComponent, root, 0, (de.hdodenhof.circleimageview.CircleImageView) bindings[1], (RatingBar) bindings[3], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[2]);
        this.avatarImage.setTag(null);
        this.cardView = ((androidx.cardview.widget.CardView) bindings[0]);
        this.cardView.setTag(null);
        this.carNoView = ((android.widget.TextView) bindings[4]);
        this.carNoView.setTag(null);
        this.ratingBar.setTag(null);
        this.nameView.setTag(null);
        this.phoneView.setTag(null);
        // tag the root view with this binding
        root.setTag(2131362103, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public void setDriverInfo(DriverInfoData driverInfo) {
        this.driverInfo = driverInfo;
        synchronized(this) {
            // Marks driver data dirty; under mask 0x5 this refreshes the text, rating and avatar
            // views but leaves the click listener alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8192007);
        super.requestRebind();
    }

    @Override
    public void setListener(DriverInfoFragment.DismissHandler listener) {
        this.listener = listener;
        synchronized(this) {
            // Marks the handler dirty; under mask 0x6 only the card's click listener is rebuilt.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8192012);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever causes a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the bits in one locked step, so a setter that runs during binding
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String driverInfoCarNo = null;
        DriverInfoFragment.DismissHandler listenerHandleAction = null;
        java.lang.String driverInfoFullName = null;
        java.lang.String driverInfoAvatarUrl = null;
        java.lang.String driverInfoBrand = null;
        int carNoViewVisibilityJavaLangStringDriverInfoCarNoViewVISIBLEViewGONE = 0;
        float driverInfoRatingFloat = 0f;
        DriverInfoFragment.DismissHandler listener = this.listener;
        app.binding2.DriverItemBinding.DriverClickListener androidViewViewOnClickListenerListener = null;
        DriverInfoData driverInfo = this.driverInfo;
        boolean driverInfoCarNoNotEmpty = false;

        // Example: after setDriverInfo alone, dirtyFlags is 0x1. 0x1 & 0x5 is nonzero, so this
        // block runs, while 0x1 & 0x6 is zero, so the listener block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                // With null driver data every local keeps its default: null strings and a rating
                // of 0.
                if (driverInfo != null) {
                    // read driverInfo.carNo
                    driverInfoCarNo = driverInfo.getCarNo();
                    // read driverInfo.fullName
                    driverInfoFullName = driverInfo.getFullName();
                    // read driverInfo.avatarUrl
                    driverInfoAvatarUrl = driverInfo.getAvatarUrl();
                    // read driverInfo.ratingFloat
                    driverInfoRatingFloat = driverInfo.getRatingFloat();
                    // read driverInfo.brand
                    driverInfoBrand = driverInfo.getBrand();
                }


                // read driverInfo.carNo is not empty
                driverInfoCarNoNotEmpty = !TextUtils.isEmpty(driverInfoCarNo);
            if((dirtyFlags & 0x5L) != 0) {
                if(driverInfoCarNoNotEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read driverInfo.carNo is not empty ? View.VISIBLE : View.GONE
                carNoViewVisibilityJavaLangStringDriverInfoCarNoViewVISIBLEViewGONE = (driverInfoCarNoNotEmpty) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handler leaves the listener local null, which clears the card's click
                // listener below.
                if (listener != null) {
                    listenerHandleAction = listener;
                    androidViewViewOnClickListenerListener = (((mClickListenerProvider == null) ? (mClickListenerProvider = new app.binding2.DriverItemBinding.DriverClickListener()) : mClickListenerProvider).setAction(listenerHandleAction));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ViewHelper.loadImageAlt(this.avatarImage, driverInfoAvatarUrl);
            TextViewBindingAdapter.setText(this.carNoView, driverInfoCarNo);
            // An empty or null car number hides the view with GONE, so it takes no layout space.
            this.carNoView.setVisibility(carNoViewVisibilityJavaLangStringDriverInfoCarNoViewVISIBLEViewGONE);
            RatingBarBindingAdapter.setRating(this.ratingBar, driverInfoRatingFloat);
            // The view named nameView shows the brand and phoneView shows the full name.
            TextViewBindingAdapter.setText(this.nameView, driverInfoBrand);
            TextViewBindingAdapter.setText(this.phoneView, driverInfoFullName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.cardView.setOnClickListener(androidViewViewOnClickListenerListener);
        }
    }
    // Listener Stub Implementations
    public static class DriverClickListener implements android.view.View.OnClickListener{
        private DriverInfoFragment.DismissHandler value;
        /**
         * Stores the handler and returns this, so the rebind can assign and fetch the listener in
         * one expression.
         */
        public DriverClickListener setAction(DriverInfoFragment.DismissHandler value) {
            this.value = value;
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls dismiss on the handler set last; the binding installs this listener only after
            // setting a non-null handler.
            this.value.dismiss();
        }
    }
}
