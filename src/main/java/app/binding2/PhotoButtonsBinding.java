/*
 * Binds a title string into a layout with a photo image, two buttons and a frame container.
 * Setting the title flags bit 0x1 and requests a rebind. executeBindings then passes the title to
 * ViewHelper.loadImageAlt for the photo view. Bit 0x2, set by invalidateAll, forces the same step
 * on the first bind.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.sytario.bottomsheet.ViewHelper;

public class PhotoButtonsBinding extends ButtonBarBinding {
    /**
     * Maps two view ids to array slots 2 and 3, which the constructor casts to the negative and
     * positive buttons; these views are found by id rather than by tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // view ids mapped to binding indexes
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2097545223, 2);
        sViewsWithIds.put(2097545224, 3);
    }

    private long mDirtyFlags;

    // views
    private final ImageView photoView;

    public PhotoButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PhotoButtonsBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.Button) bindings[2],
                (android.widget.Button) bindings[3],
                (android.widget.FrameLayout) bindings[0]);

        this.mDirtyFlags = -1L;

        // Slot 1 is the photo view, and slot 0 is the root frame passed up as container.
        this.photoView = ((android.widget.ImageView) bindings[1]);
        this.photoView.setTag(null);

        this.container.setTag(null);

        // tag the root view with this binding
        root.setTag(2131362103, this);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, whether from setTitle or invalidateAll, means a bind is still
            // pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;

        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(8192014);

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String title = mTitle;

        // Mask 0x3 covers both bits, so the load runs after setTitle or after a full invalidation;
        // a null title is passed through as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            {
                ViewHelper.loadImageAlt(this.photoView, title);
            }
        }
    }
}
