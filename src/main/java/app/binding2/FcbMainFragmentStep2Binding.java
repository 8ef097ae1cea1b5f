package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.session.UserProfile;
import app.settings.AppConfigStore;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.fastsky.ui.WrapContentViewPager;
import mobi.sytario.fcb.booking.FcbBookingFragment;

/**
 * Binds fcb_main_fragment_step2 (FcbBookingFragment): the pager shows the pages of the
 * bookingHandler adapter, the book button (slot 13) calls the bookingListener's checkTipAndBook and the schedule
 * button (slot 14) its showTimePicker, or showScheduleDialog once a pickup time is set. Views are
 * found by their binding_N tags, slot 0 being the root.
 */
public class FcbMainFragmentStep2Binding extends MainFragmentBinding {

    // 0x1 bookingHandler, 0x2 invalidate all, 0x4 bookingListener
    private long dirtyFlags;

    private final Button bookButton;
    private final Button scheduleButton;

    public FcbMainFragmentStep2Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, null));
    }

    private FcbMainFragmentStep2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (FrameLayout) bindings[2],
                (FrameLayout) bindings[3], (FrameLayout) bindings[4], (FrameLayout) bindings[5], (View) bindings[6],
                (ImageView) bindings[7], (TextView) bindings[8], (ImageView) bindings[9], (FrameLayout) bindings[10],
                (LinearLayout) bindings[11], (WrapContentViewPager) bindings[12]);
        this.bookButton = (Button) bindings[13];
        this.scheduleButton = (Button) bindings[14];
        // Every view here is found by its binding_N tag, so every tag is cleared: a layout that
        // holds this one's fragment maps its own tags through this tree.
        for (Object view : bindings) {
            if (view instanceof View) {
                ((View) view).setTag(null);
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void setBookingHandler(FcbBookingFragment.BookingPagerAdapter BookingHandler) {
        this.mBookingHandler = BookingHandler;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setPaymentHandler(AppConfigStore PaymentHandler) {
        this.mPaymentHandler = PaymentHandler;
    }

    @Override
    public void setBookingListener(FcbBookingFragment.BookingActions BookingListener) {
        this.mBookingListener = BookingListener;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setCouponHandler(UserProfile CouponHandler) {
        this.mCouponHandler = CouponHandler;
    }

    @Override
    public void setBookingModel(BookingViewModel BookingModel) {
        this.mBookingModel = BookingModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FcbBookingFragment.BookingPagerAdapter bookingHandler = mBookingHandler;
        if ((dirtyFlags & 0x3L) != 0) {
            FcbBookingFragment.setupViewPager(this.pager, bookingHandler);
        }
        FcbBookingFragment.BookingActions bookingListener = mBookingListener;
        if ((dirtyFlags & 0x6L) != 0) {
            this.bookButton.setOnClickListener(bookingListener == null ? null : v -> bookingListener.checkTipAndBook());
            // Without a pickup time the picker opens (its time refreshes the fares); with one, the schedule dialog.
            this.scheduleButton.setOnClickListener(bookingListener == null ? null : v -> {
                if (mBookingModel == null || mBookingModel.getTimestamp().get() == null) {
                    bookingListener.showTimePicker();
                } else {
                    bookingListener.showScheduleDialog();
                }
            });
        }
    }
}
