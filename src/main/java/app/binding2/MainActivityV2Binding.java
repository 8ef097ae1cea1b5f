/*
 * Declares the binding type for the second main activity layout. It holds a
 * booking.BookingViewModel and an FcbMainActivityV2.BottomSheetActions, each replaced through an
 * abstract setter that subclasses implement when binding views.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import booking.BookingViewModel;

import mobi.sytario.fcb.smb.FcbMainActivityV2;

public abstract class MainActivityV2Binding extends ViewDataBinding {

  protected BookingViewModel mDriverModel;
  protected FcbMainActivityV2.BottomSheetActions mActivityHandler;

  protected MainActivityV2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivityHandler(FcbMainActivityV2.BottomSheetActions ActivityHandler);

  public abstract void setDriverModel(BookingViewModel DriverModel);
}
