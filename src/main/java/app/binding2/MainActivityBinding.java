/*
 * Declares the binding type for the main activity layout. It holds a BookingViewModel and an
 * FcbMainActivity.ClickHandler, each replaced through an abstract setter that subclasses implement
 * and read when binding views.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbMainActivity;

public abstract class MainActivityBinding extends ViewDataBinding {

  protected BookingViewModel mBookingModel;
  protected FcbMainActivity.ClickHandler mActivityHandler;

  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivityHandler(FcbMainActivity.ClickHandler ActivityHandler);

  public abstract void setBookingModel(BookingViewModel BookingModel);
}
