package app.display;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A target that a loaded image is shown in. In the implementations shown, the setters return false
 * when the image could not be applied, and getId keys the target.
 */
public interface ImageAware {
    /**
     * @return Width of image should be displayed in
     */
    int getWidth();

    /**
     * @return Height of image should be displayed in
     */
    int getHeight();

    /**
     * @return Scale type of the image
     */
    int getScaleType();

    /**
     * @return android.view.View which is wrapped by current ImageAware. Can be {@code null}.
     */
    View getWrappedView();

    /**
     * @return {@code true} if the wrapped view is no longer available
     */
    boolean isCollected();

    /**
     * @return Unique ID of wrapped view. Usually it's {@link View#hashCode() view's hash code}
     */
    int getId();

    /**
     * Called when image is loaded and decoded. Replaces the current image with the passed Bitmap.
     *
     * @param bitmap Loaded and decoded image to display
     */
    boolean setBitmap(Bitmap bitmap);

    /**
     * Called to display new {@link Drawable}.
     *
     * @param drawable {@link Drawable} to display
     */
    boolean setDrawable(Drawable drawable);
}
