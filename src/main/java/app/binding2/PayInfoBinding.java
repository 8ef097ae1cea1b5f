/*
 * Concrete data binding for the pay-info header. It maps seven views from the inflated root, one
 * of them an included booking-item layout. It pushes a BookingViewModel's item count and selected
 * Fare onto the status text, action container, icon, title and subtitle. Setters and observable
 * callbacks only set bits in dirtyFlags and request a rebind; executeBindings later snapshots and
 * clears those bits and updates just the views whose inputs changed. Bits 0x1 and 0x2 track the
 * two observables, 0x4, 0x8 and 0x10 the context, handler and model, and 0x20 a full invalidation.
 */
package app.binding2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.adapters.BindingAdapters;
import app.fare.Fare;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;

public class PayInfoBinding extends FcbHeaderBinding {

  /**
   * Describes the include: the root view at slot 0 hosts layout fcb_layout_pay_info_request, whose
   * binding lands at index 6 of the mapped array.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes = includes;
    includes.setIncludes(0, new String[] {"fcb_layout_pay_info_request"}, new int[] {6}, new int[] {2097610780});
  }

  /**
   * Starts at -1, so every bit is set. The constructor's invalidateAll then replaces it with 0x20
   * (32), which every view mask below contains, so the first pass binds everything.
   */
  private long dirtyFlags = -1;

  private final VisibleCallBackLinearLayout headerLayout;

  private final BookingItemBinding payInfoRequest;

  private final TextView statusText;

  private final FrameLayout actionContainer;

  /**
   * Created on the first bind with a non-null handler and reused afterwards; bind only swaps the
   * handler it forwards to.
   */
  private PayInfoClickListener clickListener;

  public PayInfoBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the root and returns a seven-slot array indexed by binding tags, with the
    // included layout's binding at index 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, null));
  }
  private PayInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the number of observables this binding registers: item count as local field 0 and
    // service option as local field 1, matching onFieldChange.
    super(bindingComponent, root, 2
        , (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
    this.iconImage.setTag(null);
    this.headerLayout = (VisibleCallBackLinearLayout) bindings[0];
    this.headerLayout.setTag(null);
    this.payInfoRequest = (BookingItemBinding) bindings[6];
    // Makes this binding the container of the included one.
    setContainedBinding(this.payInfoRequest);
    this.statusText = (TextView) bindings[1];
    this.statusText.setTag(null);
    this.actionContainer = (FrameLayout) bindings[5];
    this.actionContainer.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    // Stores this binding on the root under a tag key so it can be looked up from the view.
    root.setTag(2131362103, this);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Own flags are read under the same lock every writer uses. The included binding is asked
    // afterwards, so pending work in either one reports true.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (payInfoRequest.hasPendingBindings()) {
            return true;
        }
        return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites rather than ORs; 0x20 alone is enough because every update mask includes it.
      // The included binding is invalidated too, since it rebinds only through its own flags.
      dirtyFlags = 32;
    }
    payInfoRequest.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration in executeBindings: 0 for the item
    // count, 1 for the service option. Any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangePayModelItemCount((ObservableInt) object, fieldId);
      case 1 :
        return onChangePayModelServiceOption((ObservableField<Fare>) object, fieldId);
    }
    return false;
  }
  private boolean onChangePayModelItemCount(ObservableInt payModelItemCount, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      // Bit 0x1 drives the status text and the action container's visibility. Other field ids are
      // ignored and return false.
      synchronized(this) {
        dirtyFlags |= 0x1;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePayModelServiceOption(ObservableField<Fare> payModelServiceOption, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      // Bit 0x2 drives the icon, title and subtitle.
      synchronized(this) {
        dirtyFlags |= 0x2;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    payInfoRequest.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void setContext(Context Context) {
    // Bit 0x4 reaches only the title and subtitle labels, which are computed with this context.
    // The icon mask 0x32 leaves it out.
    this.context = Context;
    synchronized(this) {
      dirtyFlags |= 0x4;
    }
    notifyPropertyChanged(8192002);
    requestRebind();
  }
  @Override
  public void setHandler(FcbMainActivity.ClickHandler MainActivityHandler) {
    // Bit 0x8 rebinds only the action container's click listener.
    this.mainActivityHandler = MainActivityHandler;
    synchronized(this) {
      dirtyFlags |= 0x8;
    }
    notifyPropertyChanged(8192012);
    requestRebind();
  }
  @Override
  public void setPayModel(BookingViewModel PayModel) {
    // Bit 0x10 is in every model-dependent mask, so a new model re-reads both observables and
    // rebinds the included layout.
    this.payModel = PayModel;
    synchronized(this) {
      dirtyFlags |= 0x10;
    }
    notifyPropertyChanged(8192024);
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock. Setters or callbacks arriving during this pass then set
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Context Context = this.context;
    FcbMainActivity.ClickHandler MainActivityHandler = this.mainActivityHandler;
    BookingViewModel PayModel = this.payModel;
    PayInfoClickListener mainActivityHandlerResetBookingAndroidViewViewOnClickListenerMainActivityHandler = null;
    ObservableInt payModelItemCount = null;
    int payModelItemCountGet = 0;
    boolean payModelItemCountEQ3 = false;
    boolean payModelItemCountEQ2 = false;
    int actionContainerVisibility = View.VISIBLE;
    java.lang.String statusTextValue = null;
    ObservableField<Fare> payModelServiceOption = null;
    Fare payModelServiceOptionGet = null;
    java.lang.String payModelServiceOptionGetFareLabel = null;
    java.lang.String payModelServiceOptionGetTypeLabel = null;
    boolean fareType$ = false;
    int titleTextVisibility = View.VISIBLE;
    android.graphics.drawable.Drawable iconDrawable = null;

    // Mask 0x28 means a handler change or full invalidation. A null handler leaves the listener
    // variable null, which later clears the container's click listener.
    if ((dirtyFlags & 0x28) != 0) {
        if (MainActivityHandler != null) {
            if (clickListener == null) {
          clickListener = new PayInfoClickListener();
            }
            mainActivityHandlerResetBookingAndroidViewViewOnClickListenerMainActivityHandler = clickListener.bind(MainActivityHandler);
        }
    }
    // 0x37 covers every input that feeds a computed value: both observables, context, model and
    // full invalidation.
    if (((dirtyFlags & 0x37) != 0)) {

        // Mask 0x31 means an item count, model or full change. With no model the observable stays
        // null and the count is 0.
        if (((dirtyFlags & 0x31) != 0)) {

                if (PayModel != null) {
                    payModelItemCount = PayModel.getItemCount();
                }
                // Registering on every pass moves the listener to whichever ObservableInt the
                // current model returns.
                updateRegistration(0, payModelItemCount);

                if (payModelItemCount != null) {
                    payModelItemCountGet = payModelItemCount.get();
                }
            payModelItemCountEQ3 = (payModelItemCountGet) == (3);
            payModelItemCountEQ2 = (payModelItemCountGet) == (2);
            if((dirtyFlags & 0x31) != 0) {
                if(payModelItemCountEQ3) {
                        dirtyFlags |= 0x80;
                }
                else {
                        dirtyFlags |= 0x40;
                }
            }
            if((dirtyFlags & 0x31) != 0) {
                if(payModelItemCountEQ2) {
                        dirtyFlags |= 0x200;
                }
                else {
                        dirtyFlags |= 0x100;
                }
            }
                // Example: a count of 3 gives GONE and the second string. A count of 2 gives
                // VISIBLE and the first string. A count of 0 (no model) or any other value gives
                // VISIBLE and the second string.
                actionContainerVisibility = ((payModelItemCountEQ3) ? (View.GONE) : (View.VISIBLE));
                // Both strings are looked up by resource id through the status view's resources on
                // each rebind.
                statusTextValue = ((payModelItemCountEQ2) ? statusText.getResources().getString(2097741833) : statusText.getResources().getString(2097741834));
        }
        // Mask 0x36 means a service option, context, model or full change. With no fare selected,
        // both labels stay null.
        if (((dirtyFlags & 0x36) != 0)) {

                if (PayModel != null) {
                    payModelServiceOption = PayModel.getServiceOption();
                }
                updateRegistration(1, payModelServiceOption);

                if (payModelServiceOption != null) {
                    payModelServiceOptionGet = payModelServiceOption.get();
                }
                if (payModelServiceOptionGet != null) {
                    payModelServiceOptionGetFareLabel = payModelServiceOptionGet.getFareLabel(Context);
                    payModelServiceOptionGetTypeLabel = payModelServiceOptionGet.getTypeLabel(Context);
                }
            // TextUtils.isEmpty is true for null or empty, so a fare without a type label hides
            // the title.
            fareType$ = !(TextUtils.isEmpty(payModelServiceOptionGetTypeLabel));
            if((dirtyFlags & 0x36) != 0) {
                if(fareType$) {
                        dirtyFlags |= 0x800;
                }
                else {
                        dirtyFlags |= 0x400;
                }
            }
                titleTextVisibility = ((fareType$) ? (View.VISIBLE) : (View.GONE));
                // The icon is fetched only when the option or model changed, not on a context
                // change alone. With no fare it stays null and clears the image.
                if ((dirtyFlags & 0x32) != 0 && payModelServiceOptionGet != null) {
                    iconDrawable = payModelServiceOptionGet.getIconDrawable(true);
                }
        }
    }
    // Each view below is touched only when its own mask has a dirty bit, so a clean view keeps its
    // current state.
    if ((dirtyFlags & 0x32) != 0) {

        this.iconImage.setImageDrawable(iconDrawable);
    }
    if ((dirtyFlags & 0x20) != 0) {

        // Runs only on a full invalidation (bit 0x20), never on later field or setter changes.
        ViewHelper.applyLinearSheetOffset(this.headerLayout, 2);
    }
    if ((dirtyFlags & 0x30) != 0) {

        // Hands the model to the included binding, whose own bindings run at the end of this
        // method.
        this.payInfoRequest.setBookingModel(PayModel);
    }
    if ((dirtyFlags & 0x31) != 0) {

        TextViewBindingAdapter.setText(this.statusText, statusTextValue);
        this.actionContainer.setVisibility(actionContainerVisibility);
    }
    if ((dirtyFlags & 0x28) != 0) {

        this.actionContainer.setOnClickListener(mainActivityHandlerResetBookingAndroidViewViewOnClickListenerMainActivityHandler);
    }
    if ((dirtyFlags & 0x36) != 0) {

        TextViewBindingAdapter.setText(this.titleText, payModelServiceOptionGetTypeLabel);
        this.titleText.setVisibility(titleTextVisibility);
        TextViewBindingAdapter.setText(this.subtitleText, payModelServiceOptionGetFareLabel);
    }
    // Binds the included layout last, so it sees the model passed to it earlier in the same pass.
    ViewDataBinding.executeBindingsOn(payInfoRequest);
  }
  // Listener Stub Implementations
  public static class PayInfoClickListener implements android.view.View.OnClickListener{
        /**
         * Set by bind; the binding attaches this listener only after binding a non-null handler.
         */
        private FcbMainActivity.ClickHandler handler;

        @Override
        public void onClick(View $view) {
        this.handler.resetBooking() ;
        }

        /**
         * Returns this so the binding can bind and attach the listener in one expression.
         */
        public PayInfoClickListener bind(FcbMainActivity.ClickHandler handler) {
        this.handler = handler;
        return this;
        }
      }
}
