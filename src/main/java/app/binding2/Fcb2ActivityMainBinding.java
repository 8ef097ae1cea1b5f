package app.binding2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.sytario.bottomsheet.R;
import mobi.sytario.bottomsheet.ViewHelper;
import mobi.sytario.fcb.smb.FcbMainActivityV2;
import mobi.sytario.fcb.ui.VisibleCallBackLinearLayout;

import booking.BookingViewModel;

/**
 * Binds fcb2_activity_main (FcbMainActivityV2). The root includes fcb_layout_accept_request_v2 (ratingView, slot 4) and fcb_fragment_requesting_v2 (statusView,
 * slot 6); the context, driver model and sheet handler are handed on to both, and the driver panel's call, chat
 * and cancel buttons call the driver, open the chat and open the handler's cancel dialog (the reasons sheet).
 * Each booking step shows its own panel, as the V1 screen does: the sheet (infoLayout, the search) up to step 1
 * (peeking at step 0, collapsed at 1), the booking panel's frame (slot 10) at step 1, the requesting panel at
 * steps 2 and 3, the driver panel from 4.
 * Views are found by their binding_N tags, slot 0 being the root.
 */
public class Fcb2ActivityMainBinding extends ProfileHeaderBinding2 {

    private static final IncludedLayouts sIncludes;

    static {
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"fcb_layout_accept_request_v2", "fcb_fragment_requesting_v2"},
                new int[]{4, 6}, new int[]{R.layout.fcb_layout_accept_request_v2, R.layout.fcb_fragment_requesting_v2});
    }

    // 0x1 context, 0x2 activityHandler, 0x4 driverModel, 0x8 invalidate all, 0x10 booking step
    private long dirtyFlags;
    private final View cancelButton;
    private final View callButton;
    private final View chatButton;
    private final FrameLayout bookingPanel;

    public Fcb2ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, null));
    }

    private Fcb2ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (CircleImageView) bindings[1], (LinearLayout) bindings[2],
                (ImageView) bindings[3], (RentBuyBaseBinding) bindings[4], (VisibleCallBackLinearLayout) bindings[5],
                (FcbMainActivityV2Binding) bindings[6], (TextView) bindings[7], (FrameLayout) bindings[8],
                (LinearLayout) bindings[9]);
        setContainedBinding(this.ratingView);
        setContainedBinding(this.statusView);
        this.cancelButton = this.ratingView.getRoot().findViewById(R.id.cancel_button);
        this.callButton = this.ratingView.getRoot().findViewById(R.id.call_button);
        this.chatButton = this.ratingView.getRoot().findViewById(R.id.chat_button);
        this.bookingPanel = (FrameLayout) bindings[10];
        this.bookingPanel.setTag(null);
        this.infoLayout.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        ratingView.invalidateAll();
        statusView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return ratingView.hasPendingBindings() || statusView.hasPendingBindings();
    }

    @Override
    public void setActivity(Context Context) {
        this.mContext = Context;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setActions(FcbMainActivityV2.BottomSheetActions ActivityHandler) {
        this.mActivityHandler = ActivityHandler;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(BookingViewModel DriverModel) {
        this.mDriverModel = DriverModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Context context = mContext;
        FcbMainActivityV2.BottomSheetActions activityHandler = mActivityHandler;
        BookingViewModel driverModel = mDriverModel;
        if ((dirtyFlags & 0x9L) != 0) {
            this.ratingView.setContext(context);
            this.statusView.setContext(context);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.ratingView.setListener(activityHandler);
            this.statusView.setHandler(activityHandler);
            this.cancelButton.setOnClickListener(activityHandler == null ? null : v -> activityHandler.openCancelDialog());
            this.callButton.setOnClickListener(activityHandler == null ? null : v -> activityHandler.callDriver());
            this.chatButton.setOnClickListener(activityHandler == null ? null : v -> activityHandler.openChat());
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableInt bookingStep = driverModel != null ? driverModel.getBookingStep() : null;
            updateRegistration(0, bookingStep);
            int step = bookingStep != null ? bookingStep.get() : 0;
            this.infoLayout.setVisibility(step <= 1 ? View.VISIBLE : View.GONE);
            ViewHelper.setBottomSheetPeekHeight(this.infoLayout, step);
            this.bookingPanel.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
            this.statusView.getRoot().setVisibility(step == 2 || step == 3 ? View.VISIBLE : View.GONE);
            this.ratingView.getRoot().setVisibility(step >= 4 ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.ratingView.setViewModel(driverModel);
            this.statusView.setModel(driverModel);
        }
        executeBindingsOn(this.ratingView);
        executeBindingsOn(this.statusView);
    }
}
