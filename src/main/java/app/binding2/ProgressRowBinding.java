/*
 * Binds a row layout whose FrameLayout container and ConstraintLayout are tracked by tags, with
 * four further views found by id. executeBindings reads the view model's ObservableFloat from
 * getMapPadding and hands it to ViewHelper.setBottomPadding with the container. It sets a click
 * listener on the ConstraintLayout that calls dismiss on the GuideDismisser presenter. The setters
 * set a dirty bit and request a rebind, and onFieldChange marks the padding dirty when the
 * observed float changes.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ViewDataBinding;

import booking.ui.BookingGuide.GuideDismisser;
import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.ViewHelper;

public class ProgressRowBinding extends ButtonRowBinding {

    /**
     * Maps four view ids to slots 2 to 5 of the bindings array; slots 0 and 1 hold the tagged
     * container and ConstraintLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        (sViewsWithIds = new SparseIntArray()).put( 2097545262, 2);
        sViewsWithIds.put( 2097545355, 3);
        sViewsWithIds.put( 2097545354, 4);
        sViewsWithIds.put( 2097545230, 5);
    }

    @NonNull
    private final ConstraintLayout root;
    /**
     * Dirty bits: 1 observed float changed, 2 view model set, 4 presenter set, 8 full
     * invalidation.
     */
    private long mDirtyFlags;
    private ProgressClickListener mListener;

    public ProgressRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 6, null, ProgressRowBinding.sViewsWithIds));
    }

    private ProgressRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array slots are passed to the base class in its parameter order: arrow button 5,
        // circle 2, container 0, first text 4, second text 3.
        super( bindingComponent, root, 1, (ImageButton) bindings[5], (ImageView) bindings[2], (FrameLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.container.setTag( null);
        this.root = (ConstraintLayout) bindings[ 1];
        this.root.setTag( null);
        // root here is the constructor parameter, not the ConstraintLayout field assigned above;
        // invalidateAll then replaces the -1 flags with 8.
        root.setTag( 2131362103, this);
        this.invalidateAll();
    }

    @Override
    public void setPresenter(@Nullable GuideDismisser Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(8192012);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BookingViewModel Model) {
        this.viewModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(8192024);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        float androidInstanceProgress = 0.0f;
        ProgressClickListener androidViewViewOnClickListenerPresenterDismiss;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final BookingViewModel androidInstanceViewModel = this.viewModel;
        final GuideDismisser androidInstancePresenter = this.presenter;
        // 0xB is 8|2|1. For example, setPresenter alone gives flags 4, and 4 & 0xB is 0, so the
        // padding is left alone.
        if ((dirtyFlags & 0xBL) != 0x0L) {
            final ObservableFloat progressField = (androidInstanceViewModel != null) ? androidInstanceViewModel.getMapPadding() : null;
            this.updateRegistration( 0, progressField);
            // ObservableFloat returns a primitive, so only a missing model or field leaves the
            // padding at 0.0f.
            if (progressField != null) {
                androidInstanceProgress = progressField.get();
            }
        }
        // 0xC is 8|4. A null presenter yields a null listener, which clears the ConstraintLayout's
        // click listener.
        if ((dirtyFlags & 0xCL) != 0x0L && androidInstancePresenter != null) {
            ProgressClickListener listener = this.mListener;
            if (listener == null) {
                listener = new ProgressClickListener();
                this.mListener = listener;
            }
            androidViewViewOnClickListenerPresenterDismiss = listener.setPresenter(androidInstancePresenter);
        } else {
            androidViewViewOnClickListenerPresenterDismiss = null;
        }
        if ((dirtyFlags & 0xBL) != 0x0L) {
            // Applied on a model change, a float change or full invalidation, including the 0.0f
            // default.
            ViewHelper.setBottomPadding(this.container, androidInstanceProgress);
        }
        if ((dirtyFlags & 0xCL) != 0x0L) {
            // The cached listener object is reused, and only its presenter is replaced.
            this.root.setOnClickListener( androidViewViewOnClickListenerPresenterDismiss);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0x0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 8 is in both masks 0xB and 0xC.
            this.mDirtyFlags = 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Only fieldId 0 on slot 0 marks the padding dirty; other ids return false and
                // schedule no rebind.
                if ((fieldId != 0)) return false;
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public static class ProgressClickListener implements View.OnClickListener {
        private GuideDismisser presenter;

        public ProgressClickListener setPresenter(@Nullable final GuideDismisser presenter) {
            this.presenter = presenter;
            return this;
        }

        @Override
        public void onClick(final View view) {
            // Each tap on the ConstraintLayout calls dismiss on the presenter stored at the last
            // rebind.
            this.presenter.dismiss();
        }
    }
}
