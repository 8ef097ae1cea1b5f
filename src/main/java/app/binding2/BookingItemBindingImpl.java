/*
 * Keeps six views of a booking item in step with a BookingViewModel: an icon and a text for the
 * selected card, a row and a frame whose visibility follows the request time shown in a text, and
 * a fare text. Setting the model, or a change in one of its three observed fields, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits and
 * re-reads only the inputs whose bits are set. It then re-registers listeners on the observables
 * it read and writes only the views that depend on them. Every read and write of the flags happens
 * under the object's lock.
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
import androidx.databinding.ObservableLong;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.fare.Fare;
import app.format.TextFormat;
import androidx.appcompat.content.res.AppCompatResources;
import app.model.Card;

import mobi.sytario.bottomsheet.BookingViewModel;

public class BookingItemBindingImpl extends BookingItemBinding {

  /**
   * Bound views by tag index: 1 and 2 show the card icon and masked pan, 3 and 5 are shown or
   * hidden with the request time that 4 displays, and 6 shows the fare text.
   */
  private final android.widget.ImageView mboundView1;
  private final android.widget.TextView mboundView2;
  private final android.widget.LinearLayout mboundView3;
  private final android.widget.TextView mboundView4;
  private final android.widget.FrameLayout mboundView5;
  private final android.widget.TextView mboundView6;

  public BookingItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings collects the layout's 7 tagged views, with the root at index 0, into the array
    // that the private constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
  }
  private BookingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the number of observables this binding can listen to, matching local field ids 0 to 2
    // used by onFieldChange and updateRegistration.
    super(bindingComponent, root, 3
        );
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    // The tags were only needed to find the views, so each one is cleared once its view is stored.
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
    // setRootTag links the root view back to this binding. invalidateAll then schedules the first
    // bind, which covers all views because bit 4 is in every mask that executeBindings tests.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, which replaces the all-ones initial value. 0x10 alone is
        // enough to dirty every view group, because the masks 0x19, 0x1a and 0x1c all contain it.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any non-zero bit counts as pending, including bits set by a model or field change that
        // executeBindings has not consumed yet.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setBookingModel(BookingViewModel BookingModel) {
    this.mBookingModel = BookingModel;
    synchronized(this) {
        // Bit 3 is in all three masks, so a new model re-reads every observable and moves the
        // listeners onto the new model's fields.
        mDirtyFlags |= 0x8L;
    }
    // Notifies observers of this binding that the model property changed. The same id is used by
    // setBookingModel in MainActivityBindingImpl and by setDriverModel.
    notifyPropertyChanged(8192024);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each case number is the first argument passed to updateRegistration: 0 is request time, 1 is
    // service option and 2 is selected car. Returning true tells the base class that a rebind is
    // needed.
    switch (localFieldId) {
        case 0 :
            return onChangeBookingModelRequestTime((androidx.databinding.ObservableLong) object, fieldId);
        case 2 :
            return onChangeBookingModelSelectedCar((androidx.databinding.ObservableField<Card>) object, fieldId);
        case 1 :
            return onChangeBookingModelServiceOption((androidx.databinding.ObservableField<Fare>) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole observable changed
  private boolean onChangeBookingModelRequestTime(androidx.databinding.ObservableLong BookingModelRequestTime, int fieldId) {
    // Only a change of the whole value sets bit 0. Other property ids return false, so they
    // request no rebind.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeBookingModelServiceOption(androidx.databinding.ObservableField<Fare> BookingModelServiceOption, int fieldId) {
    // Follows the same rule as the request time handler but sets bit 1 for the service option.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeBookingModelSelectedCar(androidx.databinding.ObservableField<Card> BookingModelSelectedCar, int fieldId) {
    // Follows the same rule but sets bit 2 for the selected car.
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
    // Takes and clears the flags in one locked step. Anything flagged after this point starts
    // another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The model is read once into a local, so the whole pass uses one model even if the setter
    // runs meanwhile.
    BookingViewModel bookingModel = mBookingModel;
    int bookingModelRequestTimeVisibility;
    Fare bookingModelServiceOptionGet;
    String bookingModelServiceOptionDisplayAmount;
    boolean bookingModelServiceOptionDisplayAmountNotEmpty;
    Card bookingModelSelectedCarGet;
    boolean bookingModelSelectedCarNotNull;
    String bookingModelRequestTime;

    // 0x1f is bits 0 to 4. Each mask below joins one input bit with bits 3 and 4: 0x19 is request
    // time, 0x1a is service option and 0x1c is selected car.
    if ((dirtyFlags & 0x1fL) != 0) {
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableLong bookingModelRequestTime_;
            if (bookingModel != null) {
                bookingModelRequestTime_ = bookingModel.getRequestTime();
            } else {
                bookingModelRequestTime_ = null;
            }
            // Moves the listener for local field 0 onto the current observable. With no model it
            // passes null, which removes any listener left on an earlier model's field.
            updateRegistration(0, bookingModelRequestTime_);
            // With no model or no observable the value is 0. The text is then formatted from 0,
            // and both mboundView3 and mboundView5 become GONE.
            long bookingModelRequestTimeGet = bookingModelRequestTime_ != null ? bookingModelRequestTime_.get() : 0L;
            bookingModelRequestTime = TextFormat.formatBytes(bookingModelRequestTimeGet);
            boolean bookingModelRequestTimeInt0 = bookingModelRequestTimeGet > 0L;
            if ((dirtyFlags & 0x19L) != 0) {
                // Bits from 0x20 upward live only in this local copy and record which branch a
                // condition took. 0x40, 0x100 and 0x1000 later decide whether the fare method,
                // icon and masked pan are read.
                dirtyFlags |= bookingModelRequestTimeInt0 ? 0x4000L : 0x2000L;
            }
            // Example: a request time of 1500 shows the row and the frame, while 0 or a negative
            // value hides both.
            bookingModelRequestTimeVisibility = bookingModelRequestTimeInt0 ? View.VISIBLE : View.GONE;
        } else {
            // These are placeholders only. The request time views are written under the same 0x19
            // test, so these values never reach a view.
            bookingModelRequestTimeVisibility = View.VISIBLE;
            bookingModelRequestTime = null;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<Fare> bookingModelServiceOption;
            if (bookingModel != null) {
                bookingModelServiceOption = bookingModel.getServiceOption();
            } else {
                bookingModelServiceOption = null;
            }
            // If no model is set, null is registered here, so later changes in the old fare
            // observable no longer dirty bit 1.
            updateRegistration(1, bookingModelServiceOption);
            bookingModelServiceOptionGet = bookingModelServiceOption != null ? bookingModelServiceOption.get() : null;
            bookingModelServiceOptionDisplayAmount = bookingModelServiceOptionGet != null ? bookingModelServiceOptionGet.getDisplayAmount() : null;
            // TextUtils.isEmpty treats null and "" alike, so a missing fare and an empty amount
            // both take the 0x20 branch.
            bookingModelServiceOptionDisplayAmountNotEmpty = !TextUtils.isEmpty(bookingModelServiceOptionDisplayAmount);
            if ((dirtyFlags & 0x1aL) != 0) {
                if (bookingModelServiceOptionDisplayAmountNotEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        } else {
            bookingModelServiceOptionGet = null;
            bookingModelServiceOptionDisplayAmount = null;
            bookingModelServiceOptionDisplayAmountNotEmpty = false;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<Card> bookingModelSelectedCar;
            if (bookingModel != null) {
                bookingModelSelectedCar = bookingModel.getSelectedCar();
            } else {
                bookingModelSelectedCar = null;
            }
            updateRegistration(2, bookingModelSelectedCar);
            bookingModelSelectedCarGet = bookingModelSelectedCar != null ? bookingModelSelectedCar.get() : null;
            bookingModelSelectedCarNotNull = bookingModelSelectedCarGet != null;
            if ((dirtyFlags & 0x1cL) != 0) {
                if (bookingModelSelectedCarNotNull) {
                        // A present card marks its icon and masked pan to be read (0x100 and
                        // 0x1000). A missing card takes the 0x80 and 0x800 branch, and defaults
                        // are used instead.
                        dirtyFlags = dirtyFlags | 0x100L | 0x1000L;
                }
                else {
                        dirtyFlags = dirtyFlags | 0x80L | 0x800L;
                }
            }
        } else {
            bookingModelSelectedCarGet = null;
            bookingModelSelectedCarNotNull = false;
        }
    } else {
        bookingModelSelectedCarGet = null;
        bookingModelRequestTimeVisibility = View.VISIBLE;
        bookingModelRequestTime = null;
        bookingModelServiceOptionGet = null;
        bookingModelSelectedCarNotNull = false;
        bookingModelServiceOptionDisplayAmount = null;
        bookingModelServiceOptionDisplayAmountNotEmpty = false;
    }
    boolean bookingModelServiceOptionFareMethodAUTO;
    // The fare method is read only when the display amount is non-empty, so an empty amount can
    // never be shown as an AUTO price.
    if ((dirtyFlags & 0x40L) != 0) {
        String bookingModelServiceOptionFareMethod = bookingModelServiceOptionGet != null ? bookingModelServiceOptionGet.getFareMethod() : null;
        bookingModelServiceOptionFareMethodAUTO = bookingModelServiceOptionFareMethod != null ? bookingModelServiceOptionFareMethod.equals("AUTO") : false;
    } else {
        bookingModelServiceOptionFareMethodAUTO = false;
    }
    // These reads are guarded by the branch bits set above. With no card both values stay null
    // here and are replaced by resource defaults below.
    Drawable bookingModelSelectedCarIcon = (dirtyFlags & 0x100L) != 0 && bookingModelSelectedCarGet != null ? bookingModelSelectedCarGet.getIcon() : null;
    String bookingModelSelectedCarMaskedPan = (dirtyFlags & 0x1000L) != 0 && bookingModelSelectedCarGet != null ? bookingModelSelectedCarGet.getMaskedPan() : null;
    if ((dirtyFlags & 0x1aL) != 0) {
        // Example: fare method "AUTO" with amount "" still ends up false, so mboundView6 gets the
        // fixed resource string instead of an empty amount.
        if (!bookingModelServiceOptionDisplayAmountNotEmpty) {
            bookingModelServiceOptionFareMethodAUTO = false;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            dirtyFlags |= bookingModelServiceOptionFareMethodAUTO ? 0x400L : 0x200L;
        }
    } else {
        bookingModelServiceOptionFareMethodAUTO = false;
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        if (!bookingModelSelectedCarNotNull) {
            // With no card, the icon and the text fall back to fixed resources taken from each
            // view's own context.
            bookingModelSelectedCarIcon = AppCompatResources.getDrawable(mboundView1.getContext(), 2097479720);
        }
        if (!bookingModelSelectedCarNotNull) {
            bookingModelSelectedCarMaskedPan = mboundView2.getResources().getString(2097741828);
        }
    } else {
        // These are placeholders only. Both card views are written under the same 0x1c test.
        bookingModelSelectedCarMaskedPan = null;
        bookingModelSelectedCarIcon = null;
    }
    // Shows the fare's display amount only when it is non-empty and the method equals "AUTO"
    // exactly, case included. In every other case, including no fare, it shows a fixed resource
    // string.
    String bookingModelServiceOptionText = (dirtyFlags & 0x1aL) != 0
        ? (bookingModelServiceOptionFareMethodAUTO ? bookingModelServiceOptionDisplayAmount : mboundView6.getResources().getString(2097741844))
        : null;
    // Each view group is written only when its own mask has a dirty bit. For example, a request
    // time change leaves the card and fare views untouched.
    if ((dirtyFlags & 0x1cL) != 0) {
        this.mboundView1.setImageDrawable(bookingModelSelectedCarIcon);
        TextViewBindingAdapter.setText(this.mboundView2, bookingModelSelectedCarMaskedPan);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        this.mboundView3.setVisibility(bookingModelRequestTimeVisibility);
        TextViewBindingAdapter.setText(this.mboundView4, bookingModelRequestTime);
        this.mboundView5.setVisibility(bookingModelRequestTimeVisibility);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        TextViewBindingAdapter.setText(this.mboundView6, bookingModelServiceOptionText);
    }
  }
  // bits 0-2: observed fields, bit 3: view model, bit 4: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
