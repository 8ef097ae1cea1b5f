/*
 * Abstract binding that exposes a root FrameLayout and an overlay view and declares setImageUrl.
 * Subclasses keep the URL in the protected imageUrl field and apply it to their own views.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageUrlBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final View overlayView;
    protected String imageUrl;

    protected ImageUrlBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  FrameLayout rootFrame, View overlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.overlayView = overlayView;

    }

    public abstract void setImageUrl(@Nullable String imageUrl);

}
