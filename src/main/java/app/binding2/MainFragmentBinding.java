/*
 * Declares the binding type for the booking fragment layout. It exposes the layout's views as
 * public final fields, assigned once in the constructor, so callers can reach them directly. Five
 * protected fields hold the objects the layout binds to: a pager adapter, a BookingViewModel,
 * booking actions, an AppConfigStore and a UserProfile. Each is supplied through one of the
 * abstract setters that subclasses implement.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.settings.AppConfigStore;
import app.session.UserProfile;

import mobi.sytario.fastsky.ui.WrapContentViewPager;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.fcb.booking.FcbBookingFragment;

public abstract class MainFragmentBinding extends ViewDataBinding {

  /**
   * These values are supplied only through the setters below. Subclasses read them when binding,
   * and they stay null until set.
   */
  protected FcbBookingFragment.BookingPagerAdapter mBookingHandler;
  protected BookingViewModel mBookingModel;
  protected FcbBookingFragment.BookingActions mBookingListener;
  protected AppConfigStore mPaymentHandler;
  protected UserProfile mCouponHandler;

  /**
   * The view fields are final and set only in the constructor, so they always refer to the views
   * of this binding's root.
   */
  public final ImageButton backButton;

  public final View divider;

  public final FrameLayout firstContainer;

  public final FrameLayout fourthContainer;

  public final ImageView iconView;

  public final ImageView logoView;

  public final WrapContentViewPager pager;

  public final FrameLayout secondContainer;

  public final TextView titleView;

  public final FrameLayout thirdContainer;

  /**
   * The caller passes each view already located in the layout. The constructor passes the root and
   * the observable count to the base class before storing the views.
   */
  protected MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, FrameLayout firstContainer, FrameLayout secondContainer,
      FrameLayout thirdContainer, FrameLayout fourthContainer, View divider, ImageView logoView,
      TextView titleView, ImageView iconView, FrameLayout contentContainer, LinearLayout bannerLayout,
      WrapContentViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.thirdContainer = thirdContainer;
    this.fourthContainer = fourthContainer;
    this.divider = divider;
    this.logoView = logoView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.contentContainer = contentContainer;
    this.pager = pager;
  }

  public abstract void setBookingHandler(FcbBookingFragment.BookingPagerAdapter BookingHandler);

  public abstract void setPaymentHandler(AppConfigStore PaymentHandler);

  public abstract void setBookingListener(FcbBookingFragment.BookingActions BookingListener);

  public abstract void setCouponHandler(UserProfile CouponHandler);

  public abstract void setBookingModel(BookingViewModel BookingModel);

  /**
   * contentContainer is declared after the setters but, being final, is assigned in the
   * constructor like the other views.
   */
  public final FrameLayout contentContainer;

}
