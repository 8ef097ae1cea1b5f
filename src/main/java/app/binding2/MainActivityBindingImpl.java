/*
 * Binds a BookingViewModel and an FcbMainActivity.ClickHandler to a summary text, a fixed HTML
 * text and a button. The model's payment method and current request car are observed under local
 * field ids 0 and 1. The setters and field changes OR bits into mDirtyFlags. executeBindings takes
 * and clears them, rebuilds the summary, sets the button's visibility from the car's end time and
 * attaches a reused click listener that forwards to the handler.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.bottomsheet.ViewHelper;

import vn.galvevik.common.objects.CurrentRequestCarData;

public class MainActivityBindingImpl extends MainActivityBinding {

  /**
   * Views by tag index: 1 shows the package and payment summary, 2 shows a fixed HTML text and 3
   * is the buy-extra button.
   */
  private final android.widget.TextView mboundView1;
  private final android.widget.TextView mboundView2;
  private final android.widget.Button mboundView3;
  /**
   * This listener instance is created the first time it is needed and then re-pointed at each new
   * handler, so the button keeps the same object across rebinds.
   */
  private ActionClickListener mActivityHandlerActionButtonAndroidViewViewOnClickListener;

  public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }
  private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 observables are tracked: local field 0 is the payment method and local field 1 is the
    // current request car.
    super(bindingComponent, root, 2
        );
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.Button) bindings[3];
    this.mboundView3.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is in every mask used below, including the bit-4-only test for the HTML text, so it
        // forces a complete first bind.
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
  public void setActivityHandler(FcbMainActivity.ClickHandler ActivityHandler) {
    this.mActivityHandler = ActivityHandler;
    synchronized(this) {
        // Bit 2 appears only in mask 0x14, so a new handler updates just the button's click
        // listener.
        mDirtyFlags |= 0x4L;
    }
    // Notifies observers of this binding that the handler property changed.
    notifyPropertyChanged(8192012);
    super.requestRebind();
  }

  @Override
  public void setBookingModel(BookingViewModel BookingModel) {
    this.mBookingModel = BookingModel;
    synchronized(this) {
        // Bit 3 is in 0x1b and 0x1a, so a new model re-reads both observables and refreshes the
        // summary and the button's visibility.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(8192024);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Case numbers match the first argument of the two updateRegistration calls in
    // executeBindings.
    switch (localFieldId) {
        case 0 :
            return onChangeBookingModelPaymentMethod((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        case 1 :
            return onChangeBookingModelCurrentRequestCar((androidx.databinding.ObservableField<vn.galvevik.common.objects.CurrentRequestCarData>) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole observable changed
  private boolean onChangeBookingModelPaymentMethod(androidx.databinding.ObservableField<java.lang.String> BookingModelPaymentMethod, int fieldId) {
    // Only a whole-value change sets bit 0. Other ids return false and request nothing.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }
  private boolean onChangeBookingModelCurrentRequestCar(androidx.databinding.ObservableField<vn.galvevik.common.objects.CurrentRequestCarData> BookingModelCurrentRequestCar, int fieldId) {
    // Follows the same rule and sets bit 1 for the current request car.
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
    // Takes and clears the flags in one locked step, so a later change is kept for the next pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    FcbMainActivity.ClickHandler activityHandler = mActivityHandler;
    BookingViewModel bookingModel = mBookingModel;
    ActionClickListener activityHandlerOnClickListener;
    // With no handler the button gets a null listener. That clears any earlier listener instead of
    // leaving the old handler attached.
    if ((dirtyFlags & 0x14L) != 0 && activityHandler != null) {
        ActionClickListener listener = mActivityHandlerActionButtonAndroidViewViewOnClickListener;
        if (listener == null) {
            listener = new ActionClickListener();
            mActivityHandlerActionButtonAndroidViewViewOnClickListener = listener;
        }
        activityHandlerOnClickListener = listener.setActivityHandler(activityHandler);
    } else {
        activityHandlerOnClickListener = null;
    }
    boolean hasPaymentMethod = false;
    java.lang.String bookingModelPaymentMethodGet;
    java.lang.String carPackageText;
    int buyExtraVisibility;
    if ((dirtyFlags & 0x1bL) != 0) {
        ObservableField<String> bookingModelPaymentMethod;
        ObservableField<CurrentRequestCarData> bookingModelCurrentRequestCar;
        if (bookingModel != null) {
            bookingModelPaymentMethod = bookingModel.getPaymentMethod();
            bookingModelCurrentRequestCar = bookingModel.getCurrentRequestCar();
        } else {
            bookingModelCurrentRequestCar = null;
            bookingModelPaymentMethod = null;
        }
        // Both registrations run whenever either input is dirty. With no model, null is passed for
        // each, which removes the listeners from the old model's fields.
        updateRegistration(0, bookingModelPaymentMethod);
        updateRegistration(1, bookingModelCurrentRequestCar);
        if (bookingModelPaymentMethod != null) {
            bookingModelPaymentMethodGet = bookingModelPaymentMethod.get();
        } else {
            bookingModelPaymentMethodGet = null;
        }
        CurrentRequestCarData car;
        if (bookingModelCurrentRequestCar != null) {
            car = bookingModelCurrentRequestCar.get();
        } else {
            car = null;
        }
        // Only null counts as missing here. An empty string is treated as a present payment method
        // and is appended as it is.
        hasPaymentMethod = bookingModelPaymentMethodGet != null;
        if ((dirtyFlags & 0x1bL) != 0) {
            dirtyFlags |= hasPaymentMethod ? 0x100L : 0x80L;
        }
        int carGetPackageHours;
        int carGetPackageKm;
        if (car != null) {
            carGetPackageHours = car.getPackageHours();
            carGetPackageKm = car.getPackageKm();
        } else {
            // With no car, hours and km both fall back to 0 and still go through the format
            // string.
            carGetPackageHours = 0;
            carGetPackageKm = 0;
        }
        // The resource string is used as a format pattern that receives hours, then km, in that
        // order.
        carPackageText = String.format(mboundView1.getResources().getString(2097741829),
                Integer.valueOf(carGetPackageHours), Integer.valueOf(carGetPackageKm));
        // Visibility depends only on the car, so a change to the payment method alone (bit 0)
        // skips this clock check.
        if ((dirtyFlags & 0x1aL) != 0) {
            long carEndTime = car != null ? car.getEndTime() : 0L;
            // The device clock is read only during a bind, so the button is not hidden when the
            // end time passes unless some input changes. Example: no car gives end time 0, so it
            // counts as expired and the button becomes GONE.
            boolean expired = System.currentTimeMillis() > carEndTime;
            if ((dirtyFlags & 0x1aL) != 0) {
                dirtyFlags |= expired ? 0x20L : 0x40L;
            }
            buyExtraVisibility = expired ? View.GONE : View.VISIBLE;
        } else {
            buyExtraVisibility = View.VISIBLE;
        }
    } else {
        buyExtraVisibility = View.VISIBLE;
        carPackageText = null;
        bookingModelPaymentMethodGet = null;
    }
    // The package text is followed directly by the payment method, with no separator added here.
    // Example: a method of "Cash" is appended as is, while a null method appends a fixed resource
    // string.
    String summaryText = (dirtyFlags & 0x1bL) != 0
        ? carPackageText + (!hasPaymentMethod ? mboundView1.getResources().getString(2097741826) : bookingModelPaymentMethodGet)
        : null;
    if ((dirtyFlags & 0x1bL) != 0) {
        TextViewBindingAdapter.setText(this.mboundView1, summaryText);
    }
    // Bit 4 comes from invalidateAll, not from model or handler changes, so the HTML text is
    // written only on full binds.
    if ((dirtyFlags & 0x10L) != 0) {
        TextView mboundView2 = this.mboundView2;
        ViewHelper.setHtmlText(mboundView2, mboundView2.getResources().getString(2097741855));
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        this.mboundView3.setVisibility(buyExtraVisibility);
    }
    if ((dirtyFlags & 0x14L) != 0) {
        this.mboundView3.setOnClickListener(activityHandlerOnClickListener);
    }
  }
  // bits 0-1: observed fields, bit 2: activity handler, bit 3: view model, bit 4: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;

/**
 * Forwards every click to the handler last given to setActivityHandler by calling
 * showBuyExtraDialog. The binding holds one instance and re-points it instead of replacing it.
 */
public static class ActionClickListener implements View.OnClickListener {
    private FcbMainActivity.ClickHandler activityHandler;

    @Override
    public void onClick(View view) {
      activityHandler.showBuyExtraDialog();
    }

    /**
     * Returns this, so the binding can set the handler and take the listener in a single
     * expression.
     */
    public ActionClickListener setActivityHandler(FcbMainActivity.ClickHandler activityHandler) {
      this.activityHandler = activityHandler;
      return this;
    }
  }

}
