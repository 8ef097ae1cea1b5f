/*
 * Abstract data-binding base for the second main-activity layout. It holds the icon, title and
 * subtitle views as final fields and declares setters for a context, a booking model and a
 * bottom-sheet action handler. A concrete binding stores those values in the protected fields
 * before its bindings run.
 */
package app.binding2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import booking.BookingViewModel;
import mobi.sytario.fcb.smb.FcbMainActivityV2;

public abstract class FcbMainActivityV2Binding extends ViewDataBinding {

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView subtitleText;

  protected Context context;

  protected BookingViewModel model;

  protected FcbMainActivityV2.BottomSheetActions handler;

  /**
   * Only the three view references are kept here; the local field count passes through to
   * ViewDataBinding as the number of observables the subclass may register.
   */
  protected FcbMainActivityV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setContext(Context context);

  public abstract void setModel(BookingViewModel model);

  public abstract void setHandler(FcbMainActivityV2.BottomSheetActions handler);
}
