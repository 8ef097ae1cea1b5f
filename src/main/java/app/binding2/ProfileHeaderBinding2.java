/*
 * Declares the binding type for a profile header layout. It exposes the header's views and two
 * nested bindings as public final fields that are set once in the constructor. It holds a Context,
 * a booking.BookingViewModel and an FcbMainActivityV2.BottomSheetActions. Subclasses receive them
 * through the three abstract setters and read them when binding.
 */
package app.binding2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import booking.BookingViewModel;

import mobi.sytario.fcb.smb.FcbMainActivityV2;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;

public abstract class ProfileHeaderBinding2 extends ViewDataBinding {

  protected Context mContext;
  protected BookingViewModel mDriverModel;
  protected FcbMainActivityV2.BottomSheetActions mActivityHandler;

  public final CircleImageView avatarView;

  public final LinearLayout footerLayout;

  public final FrameLayout badgeLayout;

  public final LinearLayout headerLayout;

  /**
   * ratingView and statusView hold nested bindings rather than plain views, so callers reach their
   * views through those bindings.
   */
  public final RentBuyBaseBinding ratingView;

  public final VisibleCallBackLinearLayout infoLayout;

  public final TextView nameView;

  public final FcbMainActivityV2Binding statusView;

  /**
   * The views and nested bindings arrive already located in the layout and are stored after the
   * base class is given the root and the observable count.
   */
  protected ProfileHeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarView, LinearLayout headerLayout, ImageView ratingView,
      RentBuyBaseBinding profileLayout, VisibleCallBackLinearLayout infoLayout,
      FcbMainActivityV2Binding statusView, TextView nameView, FrameLayout badgeLayout,
      LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.headerLayout = headerLayout;
    this.ratingView = profileLayout;
    this.infoLayout = infoLayout;
    this.statusView = statusView;
    this.nameView = nameView;
    this.badgeLayout = badgeLayout;
    this.footerLayout = footerLayout;
  }

  /**
   * The setter names differ from the field names. Each setter takes one of the three protected
   * values by its type: a Context, the actions or the view model.
   */
  public abstract void setActivity(Context Context);

  public abstract void setActions(FcbMainActivityV2.BottomSheetActions ActivityHandler);

  public abstract void setViewModel(BookingViewModel DriverModel);
}
