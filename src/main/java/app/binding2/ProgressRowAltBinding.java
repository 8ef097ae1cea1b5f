/*
 * Binds a row layout whose FrameLayout container and ConstraintLayout are tracked by tags, with
 * four further views found by id. executeBindings reads an ObservableField<Float> from the view
 * model through getBottomPadding and hands it to ViewHelper.setBottomPadding with the container.
 * It sets a click listener on the ConstraintLayout that calls dismiss on the presenter. The
 * setters set a dirty bit and request a rebind, and onFieldChange marks the padding dirty when the
 * observed field changes.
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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import booking.ui2.BookingGuide.DismissHandler;
import mobi.sytario.bottomsheet.ViewHelper;
import booking.BookingViewModel;

public class ProgressRowAltBinding extends ButtonRowBaseBinding {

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
     * Dirty bits: 1 padding field value changed, 2 view model set, 4 presenter set, 8 full
     * invalidation.
     */
    private long mDirtyFlags;
    private ProgressAltClickListener mListener;

    public ProgressRowAltBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 6, null, ProgressRowAltBinding.sViewsWithIds));
    }

    private ProgressRowAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array slots are passed to the base class in its parameter order: arrow button 5,
        // circle 2, container 0, first text 4, second text 3.
        super( bindingComponent, root, 1, (ImageButton) bindings[5], (ImageView) bindings[2], (FrameLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.container.setTag( null);
        this.root = (ConstraintLayout) bindings[ 1];
        this.root.setTag( null);
        // root here is the constructor parameter, not the ConstraintLayout field assigned above.
        root.setTag( 2131362103, this);
        // Overwrites the -1 set just before with bit 8, which triggers every block in the first
        // bind.
        this.invalidateAll();
    }

    @Override
    public void setPresenter(@Nullable DismissHandler Presenter) {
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
        ProgressAltClickListener androidViewViewOnClickListenerPresenterDismiss;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final BookingViewModel androidInstanceViewModel = this.viewModel;
        final DismissHandler androidInstancePresenter = this.presenter;
        // 0xB is 8|2|1. For example, setPresenter alone gives flags 4, and 4 & 0xB is 0, so the
        // padding is neither re-read nor reapplied.
        if ((dirtyFlags & 0xBL) != 0x0L) {
            final ObservableField<Float> progressField = (androidInstanceViewModel != null) ? androidInstanceViewModel.getBottomPadding() : null;
            this.updateRegistration( 0, progressField);
            // A null model, a null field or a null Float all leave the padding at 0.0f.
            if (progressField != null && progressField.get() != null) {
                androidInstanceProgress = progressField.get();
            }
        }
        // 0xC is 8|4. A null presenter yields a null listener, so the ConstraintLayout's click
        // listener is cleared.
        if ((dirtyFlags & 0xCL) != 0x0L && androidInstancePresenter != null) {
            ProgressAltClickListener listener = this.mListener;
            if (listener == null) {
                listener = new ProgressAltClickListener();
                this.mListener = listener;
            }
            androidViewViewOnClickListenerPresenterDismiss = listener.setPresenter(androidInstancePresenter);
        } else {
            androidViewViewOnClickListenerPresenterDismiss = null;
        }
        if ((dirtyFlags & 0xBL) != 0x0L) {
            // Applied whenever the model, the field value or everything was invalidated, including
            // the 0.0f default.
            ViewHelper.setBottomPadding(container, androidInstanceProgress);
        }
        if ((dirtyFlags & 0xCL) != 0x0L) {
            // One cached listener object is reused, and only its presenter is replaced.
            this.root.setOnClickListener( androidViewViewOnClickListenerPresenterDismiss);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nothing is included here, so only this binding's own bits count.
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
                // Only fieldId 0 on slot 0 marks the padding dirty; anything else returns false
                // and schedules no rebind.
                if ((fieldId != 0)) return false;
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public static class ProgressAltClickListener implements View.OnClickListener {
        private DismissHandler presenter;

        public ProgressAltClickListener setPresenter(@Nullable final DismissHandler presenter) {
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
