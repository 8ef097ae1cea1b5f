/*
 * Binds a payment info panel, which has a title, an icon with type and fare labels, a pay button
 * and an included request layout, to a booking view model, a context and a BottomSheetActions
 * handler. Each setter records one dirty bit and requests a rebind. Changes to the two observed
 * values, bookingStep and selectedFare, come back through onFieldChange as bits 1 and 2.
 * executeBindings takes and clears the bits, then recomputes and applies only the views whose mask
 * overlaps them. It also forwards the model, the lifecycle owner, invalidation and pending checks
 * to the included binding.
 */
package app.binding2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.fare.Fare;
import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.smb.FcbMainActivityV2.BottomSheetActions;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;
import booking.BookingViewModel;

public class PayInfoBinding2 extends FcbMainActivityV2Binding  {

    /**
     * Describes one included layout inside the view at index 0; its binding lands in slot 6 of the
     * mapped array and becomes payInfoRequest.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Dirty bits: 1 bookingStep value changed, 2 selectedFare value changed, 4 context set, 8
     * handler set, 16 model set, 32 full invalidation. The bits 64, 128, 256 and 512 are only set
     * on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final VisibleCallBackLinearLayout root;
    @NonNull
    private final DriverBinding payInfoRequest;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final FrameLayout payButton;
    /**
     * Created lazily and reused for every rebind, so the pay button keeps one listener object
     * whose handler is swapped.
     */
    private PayInfoClickListener mListener;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts( 7);
        sIncludes.setIncludes( 0, new String[]{"fcb_layout_pay_info_request_v2"}, new int[]{6}, new int[]{ 2097610781});
    }

    public PayInfoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 7 layout views into an array by position, and the private
        // constructor casts each slot by that index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, null));
    }

    private PayInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 2 matches the two observed slots: 0 for bookingStep and 1 for selectedFare.
        super(bindingComponent, root, 2, (ImageView) bindings[ 2], (TextView) bindings[4], (TextView) bindings[3]);
        this.iconImage.setTag((Object) null);
        this.root = (VisibleCallBackLinearLayout) bindings[0];
        this.root.setTag((Object) null);
        this.payInfoRequest = (DriverBinding) bindings[6];
        // Links the included binding to this one as its containing binding.
        this.setContainedBinding(this.payInfoRequest);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag((Object) null);
        this.payButton = (FrameLayout) bindings[5];
        this.payButton.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        // root here is the constructor parameter, not the field of the same name assigned above.
        root.setTag(2131362103, this);
        // Replaces the initial -1 flags with bit 32 and schedules the first full bind.
        this.invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes its own LiveData with the same owner.
        this.payInfoRequest.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setContext(@Nullable Context Context) {
        // The context only feeds the fare labels, so bit 4 appears in mask 54 but not in the title
        // mask 49 or the icon mask 50.
        this.context = Context;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged( 8192002);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable BottomSheetActions Handler) {
        // Bit 8 is only in mask 40, so a new handler only replaces the pay button's listener.
        this.handler = Handler;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged( 8192012);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable BookingViewModel Model) {
        // Bit 16 is in every model mask (55, 49, 54, 50, 48), so a new model recomputes the title,
        // labels and icon, and is passed to the included binding.
        this.model = Model;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        this.notifyPropertyChanged( 8192024);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        Drawable iconImageAndroidDrawableFareIsTab11;
        ObservableInt androidInstanceModelIsPendingPayments1;
        int androidViewVisibleRAndroidViewGoneRAndroidViewVisibleRAndroidViewGone = 0;
        long dirtyFlags = 0;
        ObservableField<Fare> androidInstanceModelSelectedFare;
        Fare androidInstanceModelUiOnTabSelectedFare = null;
        PayInfoClickListener androidViewViewOnClickListenerMActionsHandlerRefr;
        BottomSheetActions Handler = null;
        Context Context = null;
        BookingViewModel Model = null;
        String androidInstanceModelUiOnTabSelectedFareGetFareLabelAndroidInstanceContext1 = null;
        String androidInstanceModelUiOnTabSelectedFareGetTypeLabelAndroidInstanceContext = null;
        String androidInstanceContextRFcbS2xLabelPaymentDoneModelIsPendingPaymentsRFcbS2xLabelPayment = null;
        // Taking and zeroing the flags under the lock means a change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Context = this.context;
        Handler = this.handler;
        Model = this.model;
        // 40 is 32|8. With a null handler the listener stays null, so the pay button's click
        // listener is cleared.
        if ((dirtyFlags & 40L) != 0L && Handler != null) {
            PayInfoClickListener Listener = this.mListener;
            if (Listener == null) {
                Listener = new PayInfoClickListener();
                this.mListener = Listener;
            }
            // setListener returns the same object, so the cached listener just gets the new
            // handler.
            androidViewViewOnClickListenerMActionsHandlerRefr = Listener.setListener(Handler);
        } else {
            androidViewViewOnClickListenerMActionsHandlerRefr = null;
        }
        // 55 is the union of the title mask 49 and the fare mask 54.
        if ((dirtyFlags & 55L) != 0L) {
            // 49 is 32|16|1: the title is recomputed after a full invalidation, a new model, or a
            // bookingStep change.
            if ((dirtyFlags & 49L) != 0L) {
                // read androidInstanceModel.bookingStep (2 = create request pending)
                if (Model != null) {
                    androidInstanceModelIsPendingPayments1 = Model.getBookingStep();
                } else {
                    androidInstanceModelIsPendingPayments1 = null;
                }
                // Observes this value in slot 0 so its changes come back through onFieldChange
                // case 0; a null model registers nothing there.
                this.updateRegistration( 0, androidInstanceModelIsPendingPayments1);

                // A missing model or observable counts as step 0. For example, step 0 or 3 selects
                // the second string resource, and only 2 selects the first.
                int androidInstancePaymentStateGet = androidInstanceModelIsPendingPayments1 != null ? androidInstanceModelIsPendingPayments1.get() : 0;
                boolean booleanIsPendingPayments = androidInstancePaymentStateGet == 2;
                if ((dirtyFlags & 49L) != 0) if (booleanIsPendingPayments) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }

                // read androidInstanceContextRFcbS2xLabelPaymentDoneModelIsPendingPaymentsRFcbS2xLabelPayment
                androidInstanceContextRFcbS2xLabelPaymentDoneModelIsPendingPaymentsRFcbS2xLabelPayment = this.titleView.getResources().getString(booleanIsPendingPayments ? 2097741833 : 2097741834);
            }
        }
        // 54 is 32|16|4|2: the labels also depend on the context passed to getFareLabel and
        // getTypeLabel.
        if ((dirtyFlags & 54L) != 0L) {
            // read androidInstanceModelSelectedFare
            if (Model != null) {
                // read androidInstanceModel::selectedFare
                androidInstanceModelSelectedFare = Model.getSelectedFare();
            } else {
                androidInstanceModelSelectedFare = null;
            }
            // Slot 1 routes selectedFare changes to onChangeModelSelectedFare.
            this.updateRegistration( 1, androidInstanceModelSelectedFare);

            if (androidInstanceModelSelectedFare != null) {
                androidInstanceModelUiOnTabSelectedFare = androidInstanceModelSelectedFare.get();
            }
            // With no fare selected, both labels stay null, so titleText gets null text and is
            // hidden, and subtitleText is cleared.
            if (androidInstanceModelUiOnTabSelectedFare != null) {
                androidInstanceModelUiOnTabSelectedFareGetFareLabelAndroidInstanceContext1 = androidInstanceModelUiOnTabSelectedFare.getFareLabel(Context);
                androidInstanceModelUiOnTabSelectedFareGetTypeLabelAndroidInstanceContext = androidInstanceModelUiOnTabSelectedFare.getTypeLabel(Context);
            }

            // read !TextUtils.isEmpty(androidInstanceModelUiOnTabSelectedFareGetTypeLabelAndroidInstanceContext)
            boolean booleanIsEmptyAndroidInstanceModelUiOnTabSelectedFareGetTypeLabelAndroidInstanceContext = !TextUtils.isEmpty(androidInstanceModelUiOnTabSelectedFareGetTypeLabelAndroidInstanceContext);
            // The type label alone decides visibility: null or "" gives GONE, and any non-empty
            // text gives VISIBLE.
            if ((dirtyFlags & 54L) != 0)
                if (booleanIsEmptyAndroidInstanceModelUiOnTabSelectedFareGetTypeLabelAndroidInstanceContext) {
                    dirtyFlags |= 512;
                    androidViewVisibleRAndroidViewGoneRAndroidViewVisibleRAndroidViewGone = View.VISIBLE;
                } else {
                    dirtyFlags |= 256;
                    androidViewVisibleRAndroidViewGoneRAndroidViewVisibleRAndroidViewGone = View.GONE;
                }

            // 50 is 32|16|2 and leaves out the context bit, so a context-only change (bit 4)
            // computes null here but does not apply it, because 4 & 50 is 0.
            iconImageAndroidDrawableFareIsTab11 = (dirtyFlags & 50L) != 0L ? ((androidInstanceModelUiOnTabSelectedFare != null) ? androidInstanceModelUiOnTabSelectedFare.getIconDrawable(true) : null) : null;
        } else {
            iconImageAndroidDrawableFareIsTab11 = null;
        }
        if ((dirtyFlags & 32L) != 0L) {
            // Runs only on full invalidation, so the sheet offset is applied once per
            // invalidateAll and not on each model change.
            ViewHelper.applyLinearSheetOffset(this.root, 2);
        }
        if ((dirtyFlags & 48L) != 0L) {
            // 48 is 32|16: the included layout gets the same model whenever it is replaced or
            // everything is invalidated.
            this.payInfoRequest.setDriverModel(Model);
        }
        if ((dirtyFlags & 49L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, androidInstanceContextRFcbS2xLabelPaymentDoneModelIsPendingPaymentsRFcbS2xLabelPayment);
        }
        if ((dirtyFlags & 40L) != 0L) {
            this.payButton.setOnClickListener(androidViewViewOnClickListenerMActionsHandlerRefr);
        }
        // The text and the visibility are applied together so the hidden state always matches the
        // type label just set.
        if ((dirtyFlags & 54L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, androidInstanceModelUiOnTabSelectedFareGetTypeLabelAndroidInstanceContext);
            this.titleText.setVisibility(androidViewVisibleRAndroidViewGoneRAndroidViewVisibleRAndroidViewGone);
            TextViewBindingAdapter.setText(this.subtitleText, androidInstanceModelUiOnTabSelectedFareGetFareLabelAndroidInstanceContext1);
        }
        if ((dirtyFlags & 50L) != 0L) {
            this.iconImage.setImageDrawable(iconImageAndroidDrawableFareIsTab11);
        }
        // Runs the included binding's pending work inside this pass on every call; it acts on its
        // own dirty flags.
        ViewDataBinding.executeBindingsOn(this.payInfoRequest);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has dirty bits or the included binding reports its own.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.payInfoRequest.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 32 is in every mask and so covers all the other
            // bits.
            this.mDirtyFlags = 32L;
        }
        this.payInfoRequest.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: 0 for bookingStep, 1 for
        // selectedFare.
        switch (localFieldId) {
            case 0: {
                return this.onChangeModelPaymentState((ObservableInt) object, fieldId);
            }
            case 1: {
                return this.onChangeModelSelectedFare((ObservableField<Fare>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeModelPaymentState(ObservableInt ModelPaymentState, int fieldId) {
        // Only fieldId 0 marks the value dirty; any other id returns false and schedules no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSelectedFare(ObservableField<Fare> ModelSelectedFare, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Click listener for the pay button; the handler is set through setListener before the
     * listener is attached.
     */
    public static class PayInfoClickListener implements View.OnClickListener {
        private BottomSheetActions listener;

        @NonNull
        public PayInfoClickListener setListener(@Nullable BottomSheetActions listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // A tap on the pay button calls refreshBooking on the handler stored at the last
            // rebind.
            this.listener.refreshBooking();
        }
    }

}
