/*
 * Holds the views of a booking screen layout and five binding variables: a pager adapter, an
 * actions object, a config store, a user profile and a view model. The constructor takes the views
 * by position and assigns them to public final fields, so callers reach them directly. The
 * protected variable fields are the storage behind the abstract setters, which a subclass
 * implements to decide how a new value reaches the views.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mobi.sytario.fastsky.ui.WrapContentViewPager;
import mobi.sytario.fcb.smb.booking.FcbBookingFragmentV2;

import app.session.UserProfile;

import app.settings.AppConfigStore;

import booking.BookingViewModel;

public abstract class BookingFragmentBinding extends ViewDataBinding {

    public final android.widget.ImageButton backButton;
    public final android.widget.FrameLayout bookingBottomSheet;
    public final android.widget.FrameLayout bookingMapLayout;
    public final android.widget.FrameLayout btnBack;
    public final android.widget.FrameLayout btnNotify;
    public final android.view.View divider;
    public final android.widget.ImageView imageView2;
    public final android.widget.TextView paninHomeText;
    public final android.widget.ImageView profileImage;
    public final android.widget.FrameLayout container;
    public final mobi.sytario.fastsky.ui.WrapContentViewPager servicePager;
    // variables
    protected FcbBookingFragmentV2.ServicePagerAdapter mBookingHandler;
    /**
     * The variable fields stay null until the matching setter runs, so bindings that read them
     * must handle null.
     */
    protected FcbBookingFragmentV2.BookingActions mStateHandler;
    protected AppConfigStore mListHandler;
    protected UserProfile mDataHandler;
    protected BookingViewModel mRequestModel;
    /**
     * Arguments are positional and must follow the layout's view order. The first three go to
     * ViewDataBinding, where localFieldCount sets how many observable fields a subclass may
     * register.
     */
    protected BookingFragmentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageButton backButton, android.widget.FrameLayout bookingBottomSheet, android.widget.FrameLayout bookingMapLayout, android.widget.FrameLayout btnBack, android.widget.FrameLayout btnNotify, android.view.View divider, android.widget.ImageView imageView2, android.widget.TextView paninHomeText, android.widget.ImageView profileImage, android.widget.FrameLayout container, android.widget.LinearLayout serviceContainer, mobi.sytario.fastsky.ui.WrapContentViewPager servicePager) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.bookingBottomSheet = bookingBottomSheet;
        this.bookingMapLayout = bookingMapLayout;
        this.btnBack = btnBack;
        this.btnNotify = btnNotify;
        this.divider = divider;
        this.imageView2 = imageView2;
        this.paninHomeText = paninHomeText;
        this.profileImage = profileImage;
        this.container = container;
        this.servicePager = servicePager;
    }

    /**
     * Each setter is abstract, so the subclass decides which views a new value updates and when
     * they are rebound.
     */
    public abstract void setBookingHandler(FcbBookingFragmentV2.ServicePagerAdapter BookingHandler);

    public abstract void setListHandler(AppConfigStore ListHandler);

    public abstract void setStateHandler(FcbBookingFragmentV2.BookingActions StateHandler);

    public abstract void setDataHandler(UserProfile DataHandler);

    public abstract void setRequestModel(BookingViewModel RequestModel);

}
