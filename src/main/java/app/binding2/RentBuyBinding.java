/*
 * Binds a booking view model, a click listener and a Context onto a sheet layout that shows driver
 * details, a fare label and an item-count message. It also shows or hides an included section
 * depending on whether the current request type is "RENT". Each setter and each observed field
 * sets a bit in mDirtyFlags and schedules a rebind, and executeBindings then takes and clears
 * those bits and recomputes only the views whose masks the bits hit. Four observables read from
 * the view model are registered in slots 0 to 3, so their changes come back through onFieldChange.
 * Two included bindings receive the view model, the listener and the lifecycle owner, and they are
 * executed, invalidated and checked for pending work together with this one.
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
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.hdodenhof.circleimageview.CircleImageView;

import app.fare.Fare;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.ui.VisibleCallBackFrameLayout;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;

import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;

public class RentBuyBinding extends ProfileHeaderBinding  {

    /**
     * Describes the two included layouts that mapBindings inflates: one inside slot 0 that lands
     * in slot 13, and one inside slot 2 that lands in slot 12.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Created on the first pass that has a listener and then reused. Later passes only swap the
     * listener it forwards to.
     */
    @Nullable
    private RentBuyClickHandler payInfoContainer;
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mark changes to the four observed fields, 0x10 the listener, 0x20
     * the Context, 0x40 the view model and 0x80 a full invalidation. Higher bits are set only on
     * the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Included binding in slot 13. It receives the listener and the view model, and its root is
     * shown only for "RENT" requests.
     */
    @NonNull
    private final MainActivityBinding mboundView13;

    @NonNull
    private final VisibleCallBackFrameLayout mboundView1;

    @NonNull
    private final TextView mboundView10;

    @NonNull
    private final VisibleCallBackLinearLayout mboundView2;

    /**
     * Included binding in slot 12. It receives the view model on a full invalidation or when a new
     * model is set.
     */
    @NonNull
    private final BookingItemBinding payInfo;

    @NonNull
    private final View mboundView3;

    @NonNull
    private final TextView mboundView4;

    @NonNull
    private final TextView mboundView8;

    @NonNull
    private final TextView mboundView9;

    public RentBuyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 14 view slots with a null id table, so the slot indexes used below must match the
        // layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, null));
    }
    private RentBuyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 matches the observable slots 0 to 3 that executeBindings registers.
        super(bindingComponent, root, 4
                , (FrameLayout) bindings[11]
                , (CircleImageView) bindings[5]
                , (RatingBar) bindings[7]
                , (TextView) bindings[6]
        );
        // Each bound view's tag is cleared once mapBindings has located it.
        this.container.setTag(null);
        this.avatar.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView13 = (MainActivityBinding) bindings[13];
        setContainedBinding(this.mboundView13);
        this.mboundView1 = (VisibleCallBackFrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (VisibleCallBackLinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.payInfo = (BookingItemBinding) bindings[12];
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
        this.nameText.setTag(null);
        // Stores this binding on the root view under that key, so the binding can be looked up
        // from the view.
        root.setTag(2131362103, this);
        // Replaces the initial -1 with 0x80 so the first pass binds every view.
        invalidateAll();
    }


    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Forwards the owner to both included bindings so they follow the same lifecycle.
        super.setLifecycleOwner(owner);
        payInfo.setLifecycleOwner(owner);
        mboundView13.setLifecycleOwner(owner);
    }


    /**
     * 0x20 appears only in the fare-label mask 0xe4. A new Context therefore recomputes the fare
     * label and no other model-derived view.
     */
    @Override
    public void setContext(@Nullable Context context) {
        this.context = context;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8192002);
        requestRebind();

    }



    /**
     * 0x10 appears only in the 0x90 mask. A new listener therefore rewires the container click
     * handler and the included activity handler without touching model views.
     */
    @Override
    public void setListener(@Nullable FcbMainActivity.ClickHandler listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8192012);
        requestRebind();

    }

    /**
     * 0x40 is in every model mask (0xc1, 0xc2, 0xe4, 0xc8 and 0xc0). Swapping the view model
     * therefore re-reads and re-registers all four observables.
     */
    @Override
    public void setViewModel(@Nullable BookingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8192024);
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears the flags under the lock. A setter that runs during this
        // pass sets bits for the next pass, so its change is not lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FcbMainActivity.ClickHandler listener =  this.listener;
        Context context =  this.context;
        BookingViewModel viewModel = this.viewModel;
        // These defaults apply when a section is skipped. Each write below uses the same mask as
        // its computation, so skipped values are not written.
        RentBuyClickHandler payInfoContainerWithListener = null;
        int viewModelCurrentRequestCarRentVisibility = View.VISIBLE;
        String viewModelItemCountBestMessage = null;
        String viewModelServiceOptionFareFareLabel = null;
        DriverInfoData viewModelDriverInfoData = null;
        String viewModelDriverInfoDataFullName = null;
        String viewModelDriverInfoDataCarNo = null;
        String viewModelDriverInfoDataAvatarUrl = null;
        String viewModelDriverInfoDataBrand = null;
        boolean hasDriverInfo = false;
        boolean fullNameNull = false;

        // With a null listener the handler stays null, so the later setOnClickListener call
        // removes any click handler from the container.
        if ((dirtyFlags & 0x90L) != 0 && listener != null) {
            if (this.payInfoContainer == null) {
                this.payInfoContainer = new RentBuyClickHandler();
            }
            payInfoContainerWithListener = this.payInfoContainer.withListener(listener);
        }
        // 0xef is every low bit except the listener bit 0x10, so a listener change on its own
        // skips all model work.
        if ((dirtyFlags & 0xefL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableField<CurrentRequestCarData> currentRequestCar = null;
                if (viewModel != null) {
                    currentRequestCar = viewModel.getCurrentRequestCar();
                }
                // Re-registering slot 0 on every pass makes it track whichever ObservableField the
                // model now returns. Value changes on that field then come back through
                // onFieldChange case 0.
                updateRegistration(0, currentRequestCar);

                CurrentRequestCarData viewModelCurrentRequestCarData = null;
                if (currentRequestCar != null) {
                    viewModelCurrentRequestCarData = currentRequestCar.get();
                }
                String requestCarType = null;
                if (viewModelCurrentRequestCarData != null) {
                    requestCarType = viewModelCurrentRequestCarData.getRequestCarType();
                }
                boolean viewModelCurrentRequestCarRent = false;
                if (requestCarType != null) {
                    // The match is exact and case-sensitive: a null type or "rent" gives false,
                    // which hides the section with GONE.
                    viewModelCurrentRequestCarRent = requestCarType.equals("RENT");
                }
                if (viewModelCurrentRequestCarRent) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
                viewModelCurrentRequestCarRentVisibility = viewModelCurrentRequestCarRent ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableInt viewModelItemCount = null;
                if (viewModel != null) {
                    viewModelItemCount = viewModel.getItemCount();
                }
                updateRegistration(1, viewModelItemCount);

                // A missing counter counts as 0. A count of 5 or more picks the first string
                // resource, and a count of 4 picks the second.
                boolean best = (viewModelItemCount != null ? viewModelItemCount.get() : 0) >= 5;
                if (best) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
                viewModelItemCountBestMessage = this.mboundView4.getResources().getString(best ? 2097741845 : 2097741881);
            }
            // This mask includes the Context bit 0x20 because the label is built with the Context.
            if ((dirtyFlags & 0xe4L) != 0) {
                ObservableField<Fare> serviceOption = null;
                if (viewModel != null) {
                    serviceOption = viewModel.getServiceOption();
                }
                updateRegistration(2, serviceOption);

                Fare viewModelServiceOptionFare = null;
                if (serviceOption != null) {
                    viewModelServiceOptionFare = serviceOption.get();
                }
                if (viewModelServiceOptionFare != null) {
                    // With no selected fare the label stays null.
                    viewModelServiceOptionFareFareLabel = viewModelServiceOptionFare.getFareLabel(context);
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<DriverInfoData> driverInfo = null;
                if (viewModel != null) {
                    driverInfo = viewModel.getDriverInfo();
                }
                updateRegistration(3, driverInfo);

                if (driverInfo != null) {
                    viewModelDriverInfoData = driverInfo.get();
                }
                if (viewModelDriverInfoData != null) {
                    viewModelDriverInfoDataFullName = viewModelDriverInfoData.getFullName();
                    viewModelDriverInfoDataCarNo = viewModelDriverInfoData.getCarNo();
                    viewModelDriverInfoDataAvatarUrl = viewModelDriverInfoData.getAvatarUrl();
                    viewModelDriverInfoDataBrand = viewModelDriverInfoData.getBrand();
                }
                hasDriverInfo = viewModelDriverInfoData != null;
                if (hasDriverInfo) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
                // fullNameNull is also true when there is no driver info at all, so both cases get
                // the fallback name below.
                fullNameNull = viewModelDriverInfoDataFullName == null;
                if (fullNameNull) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            if (fullNameNull) {
                viewModelDriverInfoDataFullName = this.nameText.getResources().getString(2097741844);
            }
            // 0x2000 is set only here, when the driver section is dirty and driver info exists.
            // The rating expression depends on this bit.
            if (hasDriverInfo) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
        }
        // the rating is only parsed when driver info is present
        float viewModelDriverInfoDataRating = (dirtyFlags & 0x2000L) != 0 && viewModelDriverInfoData != null
                && !TextUtils.isEmpty(viewModelDriverInfoData.getRating())
                ? Float.parseFloat(viewModelDriverInfoData.getRating())
                : 0.0F;
        // Traced: no driver info gives 0, a rating of "4.5" gives 4.5f and an empty rating gives
        // 0. Outside the driver mask the value is not written.
        float viewModelDriverInfoDataRatingRatingBar = (dirtyFlags & 0xc8L) != 0
                ? (hasDriverInfo ? viewModelDriverInfoDataRating : 0.0F)
                : 0.0F;

        // The container gets the wrapping click handler, while the included binding gets the raw
        // listener.
        if ((dirtyFlags & 0x90L) != 0) {
            this.container.setOnClickListener(payInfoContainerWithListener);
            this.mboundView13.setActivityHandler(listener);
        }
        // Values from a missing driver are passed on as null, except the name, which now holds the
        // fallback string.
        if ((dirtyFlags & 0xc8L) != 0) {
            ViewHelper.loadImage(this.avatar, viewModelDriverInfoDataAvatarUrl);
            TextViewBindingAdapter.setText(this.mboundView10, viewModelDriverInfoDataCarNo);
            TextViewBindingAdapter.setText(this.mboundView9, viewModelDriverInfoDataBrand);
            RatingBarBindingAdapter.setRating(this.ratingBar, viewModelDriverInfoDataRatingRatingBar);
            TextViewBindingAdapter.setText(this.nameText, viewModelDriverInfoDataFullName);
        }
        // The same RENT visibility goes to the included root and to view slot 3.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.mboundView13.getRoot().setVisibility(viewModelCurrentRequestCarRentVisibility);
            this.mboundView3.setVisibility(viewModelCurrentRequestCarRentVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.mboundView13.setBookingModel(viewModel);
            this.payInfo.setBookingModel(viewModel);
        }
        // Only invalidateAll sets 0x80, so these offsets (5 for the frame, 4 for the linear
        // layout) are applied once per full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {
            ViewHelper.applyFrameSheetOffset(this.mboundView1, (4 + 1));
            ViewHelper.applyLinearSheetOffset(this.mboundView2, (4));
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelItemCountBestMessage);
        }
        if ((dirtyFlags & 0xe4L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, viewModelServiceOptionFareFareLabel);
        }
        // The included bindings run after the model has been handed to them, so they bind that
        // model in the same pass.
        ViewDataBinding.executeBindingsOn(payInfo);
        ViewDataBinding.executeBindingsOn(mboundView13);
    }
    /**
     * Pending work in either included binding counts as pending work for this one.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
     * Assigning 0x80 drops other pending bits without losing anything, because every mask used in
     * executeBindings includes 0x80.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        payInfo.invalidateAll();
        mboundView13.invalidateAll();
        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration, so each case matches the observable
     * read for that slot in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentRequestCar((ObservableField<CurrentRequestCarData>) object, fieldId);
            case 1 :
                return onChangeViewModelItemCount((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelServiceOption((ObservableField<Fare>) object, fieldId);
            case 3 :
                return onChangeViewModelDriverInfo((ObservableField<DriverInfoData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentRequestCar(ObservableField<CurrentRequestCarData> ViewModelCurrentRequestCar, int fieldId) {
        // fieldId 0 is what ObservableField and ObservableInt report when their value is set, and
        // any other id is ignored. Returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItemCount(ObservableInt ViewModelItemCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelServiceOption(ObservableField<Fare> ViewModelServiceOption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDriverInfo(ObservableField<DriverInfoData> ViewModelDriverInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    // Listener Stub Implementations
    public static class RentBuyClickHandler implements android.view.View.OnClickListener{
        private FcbMainActivity.ClickHandler listener;
        /**
         * Changes and returns the same instance, so the handler already attached to the container
         * picks up the new listener.
         */
        public RentBuyClickHandler withListener(FcbMainActivity.ClickHandler listener) {
            this.listener = listener;
            return this;
        }
        /**
         * Forwards every click to openContract and ignores which view was clicked.
         */
        @Override
        public void onClick(android.view.View arg0) {
            listener.openContract();
        }
    }

    static {
        // 14 matches the slot count given to mapBindings. The last array in each call gives the
        // layout resource used to inflate that include.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[] {"fcb_rent_buy_extra"}, new int[] {13}, new int[] {2097610783});
        sIncludes.setIncludes(2, new String[] {"fcb_layout_pay_info_request"}, new int[] {12}, new int[] {2097610780});
    }
}
