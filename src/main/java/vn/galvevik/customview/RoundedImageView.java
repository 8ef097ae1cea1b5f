/*
 * ImageView that wraps its image and background in RoundedDrawable and pushes corner radius,
 * border, oval and scale settings onto them. The constructor reads these from styled attributes.
 * Each setter then wraps the incoming drawable and calls applyDrawable before handing it to
 * ImageView. setScaleType keeps the requested type for the drawables and gives the base view
 * FIT_XY or MATRIX.
 */
package vn.galvevik.customview;

import mobi.sytario.mama.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Objects;

public class RoundedImageView extends ImageView {
    /**
     * The attribute value at index 0 is an index into this array. For example, 6 selects
     * CENTER_CROP, and a missing attribute gives -1 and leaves the default.
     */
    private static final ScaleType[] SCALE_TYPES =
            {
                    ScaleType.MATRIX,
                    ScaleType.FIT_XY,
                    ScaleType.FIT_START,
                    ScaleType.FIT_CENTER,
                    ScaleType.FIT_END,
                    ScaleType.CENTER,
                    ScaleType.CENTER_CROP,
                    ScaleType.CENTER_INSIDE
            };

    private int cornerRadius = 0;
    private int borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private ScaleType scaleType;
    private boolean oval = false;
    private boolean borderOverlay = false;
    private Drawable drawable;
    private Drawable backgroundDrawable;

    public RoundedImageView(Context context,AttributeSet attrs) {
        super(context,attrs,0);

        final TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.RoundedImageView,0,0);

        final int index = a.getInt(0,-1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        }

        // Missing dimensions read as -1 and are clamped to 0 below.
        cornerRadius = a.getDimensionPixelSize(3,-1);
        borderWidth = a.getDimensionPixelSize(2,-1);

        // don't allow negative values for radius and border
        if (cornerRadius < 0) {
            cornerRadius = 0;
        }
        if (borderWidth < 0) {
            borderWidth = 0;
        }
        borderColor = a.getColorStateList(1);
        if (borderColor == null) {
            borderColor = ColorStateList.valueOf(Color.BLACK);
        }
        oval = a.getBoolean(5,false);
        borderOverlay = a.getBoolean(4,false);

        // Re-applies the attribute values to whatever image and background drawables are already
        // held, since those may have been wrapped before these attributes were read.
        applyImage();
        applyBackground();

        a.recycle();
    }

    /**
     * A background gets corner radius and border only when oval is set. An image always gets both.
     * With radius 8, border 2 and oval false, the image gets 8 and 2 and the background gets 0 and
     * 0. Drawables that are neither RoundedDrawable nor LayerDrawable are left as they are.
     */
    private void applyDrawable(Drawable drawable,boolean background) {
        if (drawable == null) {
            return;
        }

        if (drawable instanceof RoundedDrawable) {
            RoundedDrawable roundedDrawable = (RoundedDrawable) drawable;
            roundedDrawable.setScaleType(scaleType);
            roundedDrawable.setCornerRadius(!oval && background ? 0 : cornerRadius);
            roundedDrawable.setBorderWidth(oval || !background ? borderWidth : 0);
            roundedDrawable.setBorderColor(borderColor);
            roundedDrawable.setOval(oval);
        } else if (drawable instanceof LayerDrawable) {
            // loop through layers to and set drawable parameters
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0,layers = ld.getNumberOfLayers(); i < layers; ++i) {
                // Each layer goes through the same rules, including nested LayerDrawables.
                applyDrawable(ld.getDrawable(i),background);
            }
        }
    }

    private void applyBackground() {
        applyDrawable(backgroundDrawable,true);
    }

    private void applyImage() {
        applyDrawable(drawable,false);
    }

    /**
     * Forces a redraw when the view state changes, so a state-dependent border color can show the
     * new color.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Returns the type that was requested, which can differ from the FIT_XY given to the base
     * ImageView.
     */
    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Sends the modern setter through the deprecated one so both paths wrap the drawable.
     */
    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        backgroundDrawable = RoundedDrawable.wrap(background);

        applyBackground();

        super.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap clears the image, with no wrapping.
        if (bm != null) {
            drawable = new RoundedDrawable(bm);
            applyImage();
        } else {
            drawable = null;
        }

        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            this.drawable = RoundedDrawable.wrap(drawable);
            applyImage();
        } else {
            this.drawable = null;
        }

        super.setImageDrawable(this.drawable);
    }


    /**
     * Lets the base class resolve the resource, then passes the result back through
     * setImageDrawable so it is wrapped too.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setImageDrawable(getDrawable());
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Null throws NullPointerException. Setting the current type again does nothing.
        Objects.requireNonNull(scaleType);
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // Every type except MATRIX sets the base view to FIT_XY. The requested type reaches
            // the drawables only through applyDrawable.
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
            }
            applyImage();
            applyBackground();

            invalidate();
        }
    }
}
