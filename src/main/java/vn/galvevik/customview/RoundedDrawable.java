package vn.galvevik.customview;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * RoundedImageView's drawable: a bitmap drawn with rounded corners, or as an oval, with an optional
 * border, scaled into its bounds by the view's scale type.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private float cornerRadius;
    private float borderWidth;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private boolean oval;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** The drawable as a RoundedDrawable (each layer of a LayerDrawable); null stays null. */
    public static Drawable wrap(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                layers.setDrawable(i, wrap(layers.getDrawable(i)));
            }
            return layers;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new RoundedDrawable(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_CENTER : scaleType;
        updateShader();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        updateShader();
    }

    public void setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor == null ? ColorStateList.valueOf(Color.BLACK) : borderColor;
        borderPaint.setColor(this.borderColor.getColorForState(getState(), Color.BLACK));
        invalidateSelf();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader();
    }

    /** Places the bitmap in the bounds (less the border): stretched, cropped or fitted. */
    private void updateShader() {
        Rect bounds = getBounds();
        drawRect.set(bounds);
        drawRect.inset(borderWidth / 2, borderWidth / 2);
        float scaleX = drawRect.width() / bitmap.getWidth();
        float scaleY = drawRect.height() / bitmap.getHeight();
        shaderMatrix.reset();
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            shaderMatrix.setScale(scaleX, scaleY);
        } else {
            float scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate((drawRect.width() - bitmap.getWidth() * scale) / 2,
                    (drawRect.height() - bitmap.getHeight() * scale) / 2);
        }
        shaderMatrix.postTranslate(drawRect.left, drawRect.top);
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
        } else {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
        }
        if (borderWidth > 0) {
            if (oval) {
                canvas.drawOval(drawRect, borderPaint);
            } else {
                canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public boolean isStateful() {
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = borderColor.getColorForState(state, Color.BLACK);
        if (borderPaint.getColor() == color) {
            return false;
        }
        borderPaint.setColor(color);
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
