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

import mobi.sytario.fastsky.ui.WrapContentViewPager;
import mobi.sytario.fcb.smb.booking.FcbBookingFragmentV2;

import booking.BookingViewModel;

/**
 * Binds fcb2_main_fragment_step2 (FcbBookingFragmentV2): the service pager is set up with the
 * bookingHandler adapter (FcbBookingFragmentV2.setupPager), the book button (slot 13) calls the stateHandler's checkTipAndBook and
 * the schedule button (slot 14) its showDatePicker, or showScheduleConfirm once a pickup time is set. Views are found
 * by their binding_N tags, slot 0 being the root.
 */
public class Fcb2MainFragmentStep2Binding extends BookingFragmentBinding {

    // 0x1 bookingHandler, 0x2 stateHandler, 0x4 listHandler, 0x8 dataHandler, 0x10 requestModel,
    // 0x20 invalidate all
    private long dirtyFlags;

    private final Button bookButton;
    private final Button scheduleButton;

    public Fcb2MainFragmentStep2Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, null));
    }

    private Fcb2MainFragmentStep2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (FrameLayout) bindings[2],
                (FrameLayout) bindings[3], (FrameLayout) bindings[4], (FrameLayout) bindings[5], (View) bindings[6],
                (ImageView) bindings[7], (TextView) bindings[8], (ImageView) bindings[9], (FrameLayout) bindings[10],
                (LinearLayout) bindings[11], (WrapContentViewPager) bindings[12]);
        this.servicePager.setTag(null);
        this.bookButton = (Button) bindings[13];
        this.bookButton.setTag(null);
        this.scheduleButton = (Button) bindings[14];
        this.scheduleButton.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x20L;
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
    public void setBookingHandler(FcbBookingFragmentV2.ServicePagerAdapter BookingHandler) {
        this.mBookingHandler = BookingHandler;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setStateHandler(FcbBookingFragmentV2.BookingActions StateHandler) {
        this.mStateHandler = StateHandler;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setListHandler(AppConfigStore ListHandler) {
        this.mListHandler = ListHandler;
    }

    @Override
    public void setDataHandler(UserProfile DataHandler) {
        this.mDataHandler = DataHandler;
    }

    @Override
    public void setRequestModel(BookingViewModel RequestModel) {
        this.mRequestModel = RequestModel;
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
        FcbBookingFragmentV2.ServicePagerAdapter bookingHandler = mBookingHandler;
        if ((dirtyFlags & 0x21L) != 0) {
            FcbBookingFragmentV2.setupPager(this.servicePager, bookingHandler);
        }
        FcbBookingFragmentV2.BookingActions stateHandler = mStateHandler;
        if ((dirtyFlags & 0x22L) != 0) {
            this.bookButton.setOnClickListener(stateHandler == null ? null : v -> stateHandler.checkTipAndBook());
            // Without a pickup time the date and time pickers open (their time refreshes the fares); with one, the confirm.
            this.scheduleButton.setOnClickListener(stateHandler == null ? null : v -> {
                if (mRequestModel == null || mRequestModel.getScheduleTime().get() == null) {
                    stateHandler.showDatePicker();
                } else {
                    stateHandler.showScheduleConfirm();
                }
            });
        }
    }
}
