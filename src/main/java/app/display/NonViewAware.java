/*
 * Stands in for an image target that has no view: it reports a fixed size and scale type, accepts
 * any bitmap or drawable without keeping it, and is never collected, so a load aimed at it runs to
 * the end and only its outcome matters.
 */
package app.display;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public class NonViewAware implements ImageAware {

    protected final ImageSize imageSize;
    protected final String uri;
    protected final int scaleType;

    /**
     * Constructor
     *
     * @param imageUri  Image URI
     * @param imageSize Image size <b>in pixels</b>
     * @param scaleType Scale type, must not be 0
     */
    public NonViewAware(String imageUri, ImageSize imageSize, int scaleType) {
        // Size and a non-zero scale type are required; the URI may be null or empty.
        if (imageSize == null) throw new IllegalArgumentException("imageSize must not be null");
        if (scaleType == 0) throw new IllegalArgumentException("scaleType must not be null");

        uri = imageUri;
        this.imageSize = imageSize;
        this.scaleType = scaleType;
    }


    @Override
    public int getHeight() {
        return imageSize.getHeight();
    }

    @Override
    public int getWidth() {
        return imageSize.getWidth();
    }

    @Override
    public boolean setDrawable(Drawable drawable) {
        return true;
    }

    @Override
    public boolean setBitmap(Bitmap bitmap) {
        return true;
    }

    @Override
    public int getId() {
        // Two instances with the same non-empty URI share an ID; with a null or empty URI the
        // identity hash of this object is used, so such instances stay distinct.
        return TextUtils.isEmpty(uri) ? hashCode() : uri.hashCode();
    }

    @Override
    public boolean isCollected() {
        return false;
    }

    @Override
    public int getScaleType() {
        return scaleType;
    }

    @Override
    public View getWrappedView() {
        return null;
    }
}
