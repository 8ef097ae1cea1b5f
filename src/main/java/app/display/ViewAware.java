/*
 * Wraps a view in a weak reference so an image load can set a bitmap or drawable into it without
 * keeping it alive. Setting succeeds only on the main thread while the view still exists;
 * otherwise it returns false, and from another thread it also logs a warning. Subclasses supply
 * width, height and scale type.
 */
package app.display;

import com.nostra13.universalimageloader.utils.L;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ViewAware implements ImageAware {

    protected Reference<View> viewRef;
    protected boolean attached;

    public ViewAware(View view) {
        if (view == null) throw new IllegalArgumentException("view must not be null");
        // Once the view is garbage collected, get() returns null, isCollected() turns true and
        // both setters return false.
        viewRef = new WeakReference<View>(view);
        attached = true;
    }

    @Override
    public boolean setBitmap(Bitmap bitmap) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                // The wrapped view must be an ImageView, or this cast throws ClassCastException.
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(bitmap);
                return true;
            } else {
                return false;
            }
        } else {
            L.w("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
            return false;

        }
    }

    @Override
    public boolean setDrawable(Drawable drawable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(drawable);
                // An animation drawable does not play until started, so it is started once set.
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                return true;
            } else {
                return false;
            }
        } else {
            L.w("Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
            return false;
        }
    }

    @Override
    public int getId() {
        View view = viewRef.get();
        // After collection the wrapper's own identity hash is used instead, so the ID no longer
        // matches the view's hash.
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Override
    public boolean isCollected() {
        return viewRef.get() == null;
    }

}
