/*
 * Observes three fields of a booking.BookingViewModel, the tip, the selected fare and the selected
 * card, through local field ids 0, 1 and 2. A change in any of them, or a new model from
 * setDriverModel, ORs a bit into mDirtyFlags and requests a rebind. executeBindings takes and
 * clears the flags under the lock, re-reads only the flagged inputs and moves the listeners to the
 * observables it just read. It then writes the card, tip and fare views according to which masks
 * are dirty.
 */
package app.binding2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import booking.BookingViewModel;
import app.fare.Fare;
import app.format.TextFormat;
import androidx.appcompat.content.res.AppCompatResources;
import app.model.Card;

/**
 * Binds an BookingViewModel to six views with the same rules and bit layout as
 * BookingItemBindingImpl. Each dirty bit stands for one input, and only views with changed inputs
 * are written.
 */
public class DriverBindingImpl extends DriverBinding {

  private final android.widget.ImageView mboundView1;
  private final android.widget.TextView mboundView2;
  private final android.widget.LinearLayout mboundView3;
  private final android.widget.TextView mboundView4;
  private final android.widget.FrameLayout mboundView5;
  private final android.widget.TextView mboundView6;

  public DriverBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
  }
  private DriverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 matches the three local field ids registered in executeBindings and handled in
    // onFieldChange.
    super(bindingComponent, root, 3
        );
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    // Each tagged view is stored and its tag cleared. Index 0, the root LinearLayout, is only
    // cleared.
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.FrameLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    // Links the root to this binding, then forces the first full bind through bit 4.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags with 0x10 instead of adding to them. The all-ones value from the
        // field initializer is thus gone once the constructor returns.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Returns true while any flag, from a setter, a field change or invalidateAll, is still
        // waiting for executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setDriverModel(BookingViewModel DriverModel) {
    this.mDriverModel = DriverModel;
    synchronized(this) {
        // Bit 3 is part of all three masks, so a new model refreshes every view and re-registers
        // all three listeners.
        mDirtyFlags |= 0x8L;
    }
    // The same property id is notified as in setBookingModel of the other bindings.
    notifyPropertyChanged(8192024);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Case numbers follow the updateRegistration order: 0 is the tip field, 1 is the selected fare
    // and 2 is the selected card. The cast for case 0 must match the ObservableField of Long that
    // is registered under id 0.
    switch (localFieldId) {
        case 0 :
            return onChangeDriverModelRequestTime((ObservableField<Long>) object, fieldId);
        case 2 :
            return onChangeDriverModelSelectedCar((androidx.databinding.ObservableField<Card>) object, fieldId);
        case 1 :
            return onChangeDriverModelServiceOption((androidx.databinding.ObservableField<Fare>) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole observable changed
  private boolean onChangeDriverModelRequestTime(ObservableField<Long> DriverModelRequestTime, int fieldId) {
    // A property id other than 0 is ignored and returns false, so no rebind is requested for it.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeDriverModelServiceOption(androidx.databinding.ObservableField<Fare> DriverModelServiceOption, int fieldId) {
    // Bit 1, the selected fare, follows the same whole-value rule as the tip handler.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeDriverModelSelectedCar(androidx.databinding.ObservableField<Card> DriverModelSelectedCar, int fieldId) {
    // Bit 2, the selected card, follows the same whole-value rule.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing happen in one locked step, so a change flagged during this pass is kept
    // for the next pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The model is read once, so the whole pass works on one model even if setDriverModel is
    // called concurrently.
    BookingViewModel driverModel = mDriverModel;
    int driverModelRequestTimeVisibility;
    Fare driverModelServiceOptionGet;
    String driverModelServiceOptionDisplayAmount;
    boolean driverModelServiceOptionDisplayAmountNotEmpty;
    Card driverModelSelectedCarGet;
    boolean driverModelSelectedCarNotNull;
    String driverModelRequestTime;

    // 0x1f means any input is dirty. 0x19 is request time (tip), 0x1a is service option and 0x1c is
    // selected car, each being its own bit plus bits 3 and 4.
    if ((dirtyFlags & 0x1fL) != 0) {
        if ((dirtyFlags & 0x19L) != 0) {
            // The V1 model's requestTime is the tip; the V2 model names it tip.
            ObservableField<Long> driverModelRequestTime_;
            if (driverModel != null) {
                driverModelRequestTime_ = driverModel.getTip();
            } else {
                driverModelRequestTime_ = null;
            }
            // Passing null with no model removes the listener from an earlier model's tip field.
            updateRegistration(0, driverModelRequestTime_);
            // The tip is boxed, so both a missing observable and a stored null become 0L before
            // unboxing. get() is called twice, once for the null check and once for the value.
            long driverModelRequestTimeGet = driverModelRequestTime_ != null && driverModelRequestTime_.get() != null ? driverModelRequestTime_.get() : 0L;
            driverModelRequestTime = TextFormat.formatBytes(driverModelRequestTimeGet);
            boolean driverModelRequestTimeInt0 = driverModelRequestTimeGet > 0L;
            if ((dirtyFlags & 0x19L) != 0) {
                // Branch bits from 0x20 upward are kept only in this local copy. Only 0x40, 0x100
                // and 0x1000 are read further down.
                dirtyFlags |= driverModelRequestTimeInt0 ? 0x4000L : 0x2000L;
            }
            // Example: a tip of 0 or less hides mboundView3 and mboundView5, while a tip of 20
            // shows both with the formatted value in mboundView4.
            driverModelRequestTimeVisibility = driverModelRequestTimeInt0 ? View.VISIBLE : View.GONE;
        } else {
            // These placeholders are never written to a view, because the tip views are only
            // written under the same 0x19 test.
            driverModelRequestTimeVisibility = View.VISIBLE;
            driverModelRequestTime = null;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<Fare> driverModelServiceOption;
            if (driverModel != null) {
                driverModelServiceOption = driverModel.getSelectedFare();
            } else {
                driverModelServiceOption = null;
            }
            updateRegistration(1, driverModelServiceOption);
            driverModelServiceOptionGet = driverModelServiceOption != null ? driverModelServiceOption.get() : null;
            driverModelServiceOptionDisplayAmount = driverModelServiceOptionGet != null ? driverModelServiceOptionGet.getDisplayAmount() : null;
            // TextUtils.isEmpty is true for both null and "", so a missing fare counts the same as
            // an empty amount.
            driverModelServiceOptionDisplayAmountNotEmpty = !TextUtils.isEmpty(driverModelServiceOptionDisplayAmount);
            if ((dirtyFlags & 0x1aL) != 0) {
                if (driverModelServiceOptionDisplayAmountNotEmpty) {
                        // 0x40 allows the fare method to be read below. 0x20 leaves the method
                        // unread and the AUTO flag false.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        } else {
            driverModelServiceOptionGet = null;
            driverModelServiceOptionDisplayAmount = null;
            driverModelServiceOptionDisplayAmountNotEmpty = false;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<Card> driverModelSelectedCar;
            if (driverModel != null) {
                driverModelSelectedCar = driverModel.getSelectedCard();
            } else {
                driverModelSelectedCar = null;
            }
            // Registers id 2 on the current card observable, or null to drop the listener when
            // there is no model.
            updateRegistration(2, driverModelSelectedCar);
            driverModelSelectedCarGet = driverModelSelectedCar != null ? driverModelSelectedCar.get() : null;
            driverModelSelectedCarNotNull = driverModelSelectedCarGet != null;
            if ((dirtyFlags & 0x1cL) != 0) {
                if (driverModelSelectedCarNotNull) {
                        // A present card marks icon and masked pan for reading. A null card marks
                        // the default branch instead.
                        dirtyFlags = dirtyFlags | 0x100L | 0x1000L;
                }
                else {
                        dirtyFlags = dirtyFlags | 0x80L | 0x800L;
                }
            }
        } else {
            driverModelSelectedCarGet = null;
            driverModelSelectedCarNotNull = false;
        }
    } else {
        driverModelSelectedCarGet = null;
        driverModelRequestTimeVisibility = View.VISIBLE;
        driverModelRequestTime = null;
        driverModelServiceOptionGet = null;
        driverModelSelectedCarNotNull = false;
        driverModelServiceOptionDisplayAmount = null;
        driverModelServiceOptionDisplayAmountNotEmpty = false;
    }
    boolean driverModelServiceOptionFareMethodAUTO;
    // The fare method is read only when a non-empty amount exists to show.
    if ((dirtyFlags & 0x40L) != 0) {
        String driverModelServiceOptionFareMethod = driverModelServiceOptionGet != null ? driverModelServiceOptionGet.getFareMethod() : null;
        // The comparison is exact and case-sensitive, so "auto" or a null method counts as not
        // AUTO.
        driverModelServiceOptionFareMethodAUTO = driverModelServiceOptionFareMethod != null ? driverModelServiceOptionFareMethod.equals("AUTO") : false;
    } else {
        driverModelServiceOptionFareMethodAUTO = false;
    }
    // Both reads are guarded by the branch bits. With no card they stay null here and are swapped
    // for defaults below.
    Drawable driverModelSelectedCarIcon = (dirtyFlags & 0x100L) != 0 && driverModelSelectedCarGet != null ? driverModelSelectedCarGet.getIcon() : null;
    String driverModelSelectedCarMaskedPan = (dirtyFlags & 0x1000L) != 0 && driverModelSelectedCarGet != null ? driverModelSelectedCarGet.getMaskedPan() : null;
    if ((dirtyFlags & 0x1aL) != 0) {
        // An empty amount forces the AUTO flag to false, so even an AUTO fare with amount "" shows
        // the fixed string.
        if (!driverModelServiceOptionDisplayAmountNotEmpty) {
            driverModelServiceOptionFareMethodAUTO = false;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            dirtyFlags |= driverModelServiceOptionFareMethodAUTO ? 0x400L : 0x200L;
        }
    } else {
        driverModelServiceOptionFareMethodAUTO = false;
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        if (!driverModelSelectedCarNotNull) {
            // A missing card gets a fixed drawable and a fixed string, each loaded through the
            // view that will show it.
            driverModelSelectedCarIcon = AppCompatResources.getDrawable(mboundView1.getContext(), 2097479720);
        }
        if (!driverModelSelectedCarNotNull) {
            driverModelSelectedCarMaskedPan = mboundView2.getResources().getString(2097741828);
        }
    } else {
        // These are placeholders, because the card views are only written when 0x1c is dirty.
        driverModelSelectedCarMaskedPan = null;
        driverModelSelectedCarIcon = null;
    }
    // Example: fare method "AUTO" with amount "12.50" shows "12.50". Any other method, an empty
    // amount or no fare shows the fixed resource string.
    String driverModelServiceOptionText = (dirtyFlags & 0x1aL) != 0
        ? (driverModelServiceOptionFareMethodAUTO ? driverModelServiceOptionDisplayAmount : mboundView6.getResources().getString(2097741844))
        : null;
    // Writes are grouped by mask, so a tip change does not touch the card or fare views.
    if ((dirtyFlags & 0x1cL) != 0) {
        this.mboundView1.setImageDrawable(driverModelSelectedCarIcon);
        TextViewBindingAdapter.setText(this.mboundView2, driverModelSelectedCarMaskedPan);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        this.mboundView3.setVisibility(driverModelRequestTimeVisibility);
        TextViewBindingAdapter.setText(this.mboundView4, driverModelRequestTime);
        this.mboundView5.setVisibility(driverModelRequestTimeVisibility);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        TextViewBindingAdapter.setText(this.mboundView6, driverModelServiceOptionText);
    }
  }
  // bits 0-2: observed fields, bit 3: view model, bit 4: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
