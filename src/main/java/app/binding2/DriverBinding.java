/*
 * Declares the binding type for the driver layout. It holds the booking.BookingViewModel that
 * subclasses bind and declares the setter they implement to replace it.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import booking.BookingViewModel;

public abstract class DriverBinding extends ViewDataBinding {

  protected BookingViewModel mDriverModel;

  protected DriverBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setDriverModel(BookingViewModel driverModel);
}
