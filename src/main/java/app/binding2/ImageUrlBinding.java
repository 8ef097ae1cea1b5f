/*
 * Binds one image URL onto a framed layout. The URL is loaded into an inner ImageView, and a full
 * invalidation also starts a pulse animation on the inner ConstraintLayout. setImageUrl and
 * invalidateAll each record a bit in mDirtyFlags and schedule a rebind. executeBindings then takes
 * and clears those bits to choose which of the two actions to run.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobi.sytario.bottomsheet.ViewHelper;

public class ImageUrlBinding extends ImageUrlBaseBinding {

    /**
     * Maps one view id to binding slot 3, which is how mapBindings finds the view passed up as
     * overlayView.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 means the URL changed and bit 0x2 means a full invalidation. The initial -1 is
     * replaced by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final ImageView mboundView2;

    public ImageUrlBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ImageUrlBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (View) bindings[3]
        );
        this.rootFrame.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(2131362103, this);
        invalidateAll();
    }



    @Override
    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8192011);
        requestRebind();

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String imageUrl =  this.imageUrl;
        // Only the 0x2 bit starts the pulse, so setImageUrl by itself does not restart it.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewHelper.startPulseAnimation(this.mboundView1, true);
        }
        // 0x3 matches either bit. After invalidateAll (0x2) the stored URL, possibly null, is
        // loaded; after setImageUrl (0x1) only the image is reloaded.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewHelper.loadImageAlt(this.mboundView2, imageUrl);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops a pending 0x1 bit, but the image still reloads
                // because the 0x3 mask also matches 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2097545335, 3);
    }
}
