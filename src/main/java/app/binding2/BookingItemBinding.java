/*
 * Declares the binding type for a booking item layout. It holds the BookingViewModel that
 * subclasses read, and declares the setter they implement to replace it.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import mobi.sytario.bottomsheet.BookingViewModel;

public abstract class BookingItemBinding extends ViewDataBinding {

  protected BookingViewModel mBookingModel;

  protected BookingItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBookingModel(BookingViewModel bookingModel);
}
