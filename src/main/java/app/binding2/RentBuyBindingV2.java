/*
 * Binds a booking view model, a bottom-sheet action listener and a Context onto a sheet layout
 * that shows driver details, a fare label and a request message. It also shows or hides an
 * included section depending on whether the current request type is "RENT". Setters and the three
 * observed fields set bits in mDirtyFlags and request a rebind, and executeBindings takes and
 * clears those bits and redoes only the views whose masks they hit. The observables are registered
 * in slots 0 to 2 and report back through onFieldChange. The two included bindings are given the
 * model, the listener and the lifecycle owner, and are run, invalidated and polled together with
 * this one.
 */
package app.binding2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.hdodenhof.circleimageview.CircleImageView;

import app.fare.Fare;
import booking.BookingViewModel;
import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.smb.FcbMainActivityV2;
import mobi.sytario.fcb.ui.VisibleCallBackFrameLayout;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;

import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;

public class RentBuyBindingV2 extends RentBuyBaseBinding {

    /**
     * Includes one layout inside slot 0, which lands in slot 13, and one inside slot 2, which
     * lands in slot 12.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Click handler created lazily and reused across passes; withListener replaces the actions it
     * forwards to.
     */
    @Nullable
    private PayClickHandler mOldcallbackNONE;

    /**
     * Bits 0x1 to 0x4 mark the three observed fields, 0x8 the listener, 0x10 the Context, 0x20 the
     * view model and 0x40 a full invalidation. Bits from 0x80 up appear only on the local copy in
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Slot 13 include. It is shown only for "RENT" requests and is given the listener and the view
     * model.
     */
    @NonNull
    private final MainActivityV2Binding mboundView13;

    @NonNull
    private final VisibleCallBackFrameLayout mboundView1;

    @NonNull
    private final TextView mboundView10;

    @NonNull
    private final VisibleCallBackLinearLayout mboundView2;

    /**
     * Slot 12 include, which receives the view model through setDriverModel.
     */
    @NonNull
    private final DriverBinding payInfo;

    @NonNull
    private final View mboundView3;

    @NonNull
    private final TextView mboundView4;

    @NonNull
    private final TextView mboundView8;

    @NonNull
    private final TextView mboundView9;

    public RentBuyBindingV2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, null));
    }

    private RentBuyBindingV2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 matches the observable slots 0 to 2 that executeBindings registers.
        super(bindingComponent, root, 3
                , (FrameLayout) bindings[11]
                , (CircleImageView) bindings[5]
                , (RatingBar) bindings[7]
                , (TextView) bindings[6]
        );
        // Clears each bound view's tag after mapBindings has found it.
        this.rootFrame.setTag(null);
        this.avatarView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView13 = (MainActivityV2Binding) bindings[13];
        setContainedBinding(this.mboundView13);
        this.mboundView1 = (VisibleCallBackFrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (VisibleCallBackLinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.payInfo = (DriverBinding) bindings[12];
        setContainedBinding(this.payInfo);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.ratingBar.setTag(null);
        this.nameView.setTag(null);
        // Stores this binding on its root view under that key.
        root.setTag(2131362103, this);
        // Replaces the initial -1 with 0x40 so the first pass binds every view.
        invalidateAll();
    }


    /**
     * Both included bindings follow the same lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        payInfo.setLifecycleOwner(owner);
        mboundView13.setLifecycleOwner(owner);
    }


    /**
     * 0x10 falls only in the fare mask 0x72, so a new Context rebuilds just the fare label.
     */
    @Override
    public void setContext(@Nullable Context context) {
        this.context = context;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8192002);
        requestRebind();

    }

    /**
     * 0x8 is only in the 0x48 mask, so a new listener changes just the root click handler and the
     * included activity handler.
     */
    @Override
    public void setListener(@Nullable FcbMainActivityV2.BottomSheetActions listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8192012);
        requestRebind();

    }

    /**
     * 0x20 is in 0x61, 0x72, 0x64 and 0x60. A new model therefore re-reads and re-registers all
     * three observables and is passed to both includes.
     */
    @Override
    public void setViewModel(@Nullable BookingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8192024);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taken and zeroed under the lock. Setter calls made during the pass set bits for the
        // following pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FcbMainActivityV2.BottomSheetActions listener = this.listener;
        Context context = this.context;
        BookingViewModel viewModel = this.viewModel;
        // Defaults for skipped sections. Each write below shares its computation's mask, so these
        // defaults are not written when a section is skipped.
        PayClickHandler mcallbackNONE1 = null;
        String viewModelCurrentRequestCarMsg = null;
        int viewModelCurrentRequestCarRentVisibility = View.VISIBLE;
        String viewModelServiceOptionFareFareLabelNameRequest = null;
        DriverInfoData viewModelDriverInfoData = null;
        String viewModelDriverInfoFullName = null;
        String viewModelDriverInfoCarNo = null;
        String viewModelDriverInfoAvatarUrl = null;
        String viewModelDriverInfoBrand = null;
        int viewModelDriverInfoCarNoVisibility = View.VISIBLE;
        boolean hasDriverInfo = false;
        boolean fullNameNull = false;

        // A null listener leaves mcallbackNONE1 null, and the later setOnClickListener call then
        // removes the root frame's click handler.
        if ((dirtyFlags & 0x48L) != 0 && listener != null) {
            if (mOldcallbackNONE == null) {
                mOldcallbackNONE = new PayClickHandler();
            }
            mcallbackNONE1 = mOldcallbackNONE.withListener(listener);
        }
        // 0x77 covers every low bit except the listener bit 0x8.
        if ((dirtyFlags & 0x77L) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<CurrentRequestCarData> currentRequestCar = null;
                if (viewModel != null) {
                    currentRequestCar = viewModel.getCurrentRequest();
                }
                // Slot 0 is re-pointed at the model's current ObservableField on each pass, so the
                // binding follows the model if it returns a different field.
                updateRegistration(0, currentRequestCar);

                CurrentRequestCarData viewModelCurrentRequestCarData = null;
                if (currentRequestCar != null) {
                    viewModelCurrentRequestCarData = currentRequestCar.get();
                }
                String requestCarType = null;
                if (viewModelCurrentRequestCarData != null) {
                    viewModelCurrentRequestCarMsg = viewModelCurrentRequestCarData.getMsg();
                    requestCarType = viewModelCurrentRequestCarData.getRequestCarType();
                }
                boolean viewModelCurrentRequestCarRent = false;
                // Exact, case-sensitive match: a null type or any other value hides the section
                // with GONE. The message stays null when there is no request data.
                if (requestCarType != null) {
                    viewModelCurrentRequestCarRent = requestCarType.equals("RENT");
                }
                if (viewModelCurrentRequestCarRent) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
                viewModelCurrentRequestCarRentVisibility = viewModelCurrentRequestCarRent ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x72L) != 0) {
                ObservableField<Fare> serviceOption = null;
                if (viewModel != null) {
                    serviceOption = viewModel.getSelectedFare();
                }
                // Slot 1 follows the selected fare, and a missing fare leaves the label null.
                updateRegistration(1, serviceOption);

                Fare viewModelServiceOptionFare = null;
                if (serviceOption != null) {
                    viewModelServiceOptionFare = serviceOption.get();
                }
                if (viewModelServiceOptionFare != null) {
                    viewModelServiceOptionFareFareLabelNameRequest = viewModelServiceOptionFare.getFareLabel(context);
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<DriverInfoData> driverInfo = null;
                if (viewModel != null) {
                    driverInfo = viewModel.getDriverInfo();
                }
                updateRegistration(2, driverInfo);

                if (driverInfo != null) {
                    viewModelDriverInfoData = driverInfo.get();
                }
                if (viewModelDriverInfoData != null) {
                    viewModelDriverInfoFullName = viewModelDriverInfoData.getFullName();
                    viewModelDriverInfoCarNo = viewModelDriverInfoData.getCarNo();
                    viewModelDriverInfoAvatarUrl = viewModelDriverInfoData.getAvatarUrl();
                    viewModelDriverInfoBrand = viewModelDriverInfoData.getBrand();
                }
                // Missing driver info also leaves the full name null, so the fallback name is used
                // in that case too.
                hasDriverInfo = viewModelDriverInfoData != null;
                if (hasDriverInfo) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
                fullNameNull = viewModelDriverInfoFullName == null;
                // isEmpty treats both null and "" as empty. An empty car number hides its view
                // with INVISIBLE, which keeps its space, while a non-empty number keeps it
                // VISIBLE.
                boolean carNoEmpty = TextUtils.isEmpty(viewModelDriverInfoCarNo);
                if (fullNameNull) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
                if (!carNoEmpty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
                viewModelDriverInfoCarNoVisibility = !carNoEmpty ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // The fallback name comes from a string resource. 0x1000 is set only here and only when
        // driver info exists, and that bit gates the rating parse.
        if ((dirtyFlags & 0x64L) != 0) {
            if (fullNameNull) {
                viewModelDriverInfoFullName = this.nameView.getResources().getString(2097741844);
            }
            if (hasDriverInfo) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
        }
        // the rating is only parsed when driver info is present
        float viewModelDriverInfoRating = (dirtyFlags & 0x1000L) != 0 && viewModelDriverInfoData != null
                && !TextUtils.isEmpty(viewModelDriverInfoData.getRating())
                ? Float.parseFloat(viewModelDriverInfoData.getRating())
                : 0.0F;
        // Traced: no driver info gives 0, "3.5" gives 3.5f and an empty rating gives 0. The value
        // is only written under the driver mask.
        float viewModelDriverInfoRatingRatingBar = (dirtyFlags & 0x64L) != 0
                ? (hasDriverInfo ? viewModelDriverInfoRating : 0.0F)
                : 0.0F;

        // The root frame gets the wrapping handler, and the included binding gets the raw
        // listener.
        if ((dirtyFlags & 0x48L) != 0) {
            this.rootFrame.setOnClickListener(mcallbackNONE1);
            this.mboundView13.setActivityHandler(listener);
        }
        // With no driver, a null URL, car number and brand are passed on, and the car number view
        // becomes INVISIBLE.
        if ((dirtyFlags & 0x64L) != 0) {
            ViewHelper.loadImage(this.avatarView, viewModelDriverInfoAvatarUrl);
            TextViewBindingAdapter.setText(this.mboundView10, viewModelDriverInfoCarNo);
            this.mboundView10.setVisibility(viewModelDriverInfoCarNoVisibility);
            TextViewBindingAdapter.setText(this.mboundView9, viewModelDriverInfoBrand);
            RatingBarBindingAdapter.setRating(this.ratingBar, viewModelDriverInfoRatingRatingBar);
            TextViewBindingAdapter.setText(this.nameView, viewModelDriverInfoFullName);
        }
        // The visibility goes to the included root and to view slot 3, and the request message
        // goes to slot 4.
        if ((dirtyFlags & 0x61L) != 0) {
            this.mboundView13.getRoot().setVisibility(viewModelCurrentRequestCarRentVisibility);
            this.mboundView3.setVisibility(viewModelCurrentRequestCarRentVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelCurrentRequestCarMsg);
        }
        // 0x60 matches a full invalidation or a new model.
        if ((dirtyFlags & 0x60L) != 0) {
            this.mboundView13.setDriverModel(viewModel);
            this.payInfo.setDriverModel(viewModel);
        }
        // Only invalidateAll sets 0x40, so these offsets (5 and 4) are applied once per full
        // invalidation.
        if ((dirtyFlags & 0x40L) != 0) {
            ViewHelper.applyFrameSheetOffsetV2(this.mboundView1, (4 + 1));
            ViewHelper.applyLinearSheetOffset(this.mboundView2, (4));
        }
        if ((dirtyFlags & 0x72L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelServiceOptionFareFareLabelNameRequest);
        }
        // The includes run last, so they bind the model handed to them above in this same pass.
        ViewDataBinding.executeBindingsOn(payInfo);
        ViewDataBinding.executeBindingsOn(mboundView13);
    }

    /**
     * Pending work in either include counts as pending work here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (payInfo.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    /**
     * Assigning 0x40 discards other pending bits without loss, because every mask in
     * executeBindings contains 0x40.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        payInfo.invalidateAll();
        mboundView13.invalidateAll();
        requestRebind();
    }

    /**
     * Each case matches the slot passed to updateRegistration for that observable.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCurrentRequestCar((ObservableField<CurrentRequestCarData>) object, fieldId);
            case 1:
                return onChangeViewModelServiceOption((ObservableField<Fare>) object, fieldId);
            case 2:
                return onChangeViewModelDriverInfo((ObservableField<DriverInfoData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelCurrentRequestCar(ObservableField<CurrentRequestCarData> ViewModelCurrentRequestCar, int fieldId) {
        // fieldId 0 is reported when the ObservableField value is set, and other ids are ignored.
        // Returning true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelServiceOption(ObservableField<Fare> ViewModelServiceOption, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDriverInfo(ObservableField<DriverInfoData> ViewModelDriverInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // Listener Stub Implementations
    public static class PayClickHandler implements android.view.View.OnClickListener {
        private FcbMainActivityV2.BottomSheetActions listener;

        /**
         * Returns the same instance after swapping the listener, so the handler already on the
         * root frame uses the new one.
         */
        public PayClickHandler withListener(FcbMainActivityV2.BottomSheetActions listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Every click goes to openContract, whichever view was clicked.
         */
        @Override
        public void onClick(android.view.View arg0) {
            listener.openContract();

        }
    }

    static {
        // 14 equals the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"fcb_rent_buy_extra_v2"}, new int[]{13}, new int[]{2097610784});
        sIncludes.setIncludes(2, new String[]{"fcb_layout_pay_info_request_v2"}, new int[]{12}, new int[]{2097610781});
    }
}
