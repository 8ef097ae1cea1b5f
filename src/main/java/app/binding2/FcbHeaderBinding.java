/*
 * Abstract data-binding base for a header layout. It exposes the icon, title and subtitle views as
 * final fields and declares setters for a context, a click handler and a booking model.
 * PayInfoBinding extends it: each of its setters stores the value in one of the protected fields
 * below, marks a dirty bit and requests a rebind.
 */
package app.binding2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.bottomsheet.BookingViewModel;

public abstract class FcbHeaderBinding extends ViewDataBinding {

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView subtitleText;

  protected Context context;

  protected BookingViewModel payModel;

  protected FcbMainActivity.ClickHandler mainActivityHandler;

  /**
   * The three views come from the subclass, which casts them out of its mapped bindings array
   * before calling this constructor.
   */
  protected FcbHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setContext(Context context);

  public abstract void setHandler(FcbMainActivity.ClickHandler handler);

  public abstract void setPayModel(BookingViewModel payModel);
}
