/*
 * Draws the scanner overlay for the barcode library's IViewFinder: a square framing rect centred
 * in the view, a mask over everything outside it, and four L-shaped corner strokes. updateFrame
 * computes the rect from the view size and the screen orientation; onSizeChanged and
 * setupViewFinder call it, and onDraw paints only once it has run. Colours and sizes come from
 * resources at construction, and the library can later change the border colour, the border width,
 * the mask colour and the corner length through the interface setters. getFramingRect exposes the
 * same rect that is drawn.
 */
package mobi.sytario.mama.refer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import me.dm7.barcodescanner.core.DisplayUtils;
import me.dm7.barcodescanner.core.IViewFinder;

import mobi.sytario.mama.R;

public class ReferFinderView extends View implements IViewFinder {

    private static final int[] PULSE_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};

    /**
     * Field initializers read these resources before either constructor body runs, so initPaints
     * already sees the values.
     */
    private final int fillColor = getResources().getColor(2131100498);

    private final int maskColor = getResources().getColor(2131100499);

    private final int strokeColor = getResources().getColor(2131100497);

    private final int strokeWidth = getResources().getInteger(R.integer.refer_finder_stroke_width);

    private final int cornerSize = getResources().getInteger(R.integer.refer_finder_corner_size);

    private Rect frame;

    protected Paint fillPaint;

    protected Paint maskPaint;

    protected Paint strokePaint;

    /**
     * Length of each corner arm in pixels; it starts at cornerSize and is replaced by
     * setBorderLineLength.
     */
    protected int cornerLength;

    public ReferFinderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ReferFinderView(final Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        cornerLength = cornerSize;
    }

    /**
     * Recomputes the frame from the current size and requests a redraw so the overlay matches it.
     */
    @Override
    public void setupViewFinder() {
        updateFrame();
        invalidate();
    }

    @Override
    public void setBorderColor(final int strokeColor) {
        strokePaint.setColor(strokeColor);
    }

    /**
     * Returns null until updateFrame has run; the hint positioning in ReferScannerView catches the
     * resulting exception.
     */
    @Override
    public Rect getFramingRect() {
        return frame;
    }

    @Override
    public void setBorderStrokeWidth(final int strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
    }

    // The rest of the scanner library's finder interface: the scanner sets none of these on this finder.
    @Override public void setLaserColor(final int laserColor) { }
    @Override public void setMaskColor(final int maskColor) { maskPaint.setColor(maskColor); }
    @Override public void setBorderLineLength(final int borderLineLength) { cornerLength = borderLineLength; }
    @Override public void setLaserEnabled(final boolean laserEnabled) { }
    @Override public void setBorderCornerRounded(final boolean cornerRounded) { }
    @Override public void setBorderAlpha(final float alpha) { }
    @Override public void setBorderCornerRadius(final int cornerRadius) { }
    @Override public void setViewFinderOffset(final int offset) { }
    @Override public void setSquareViewFinder(final boolean square) { }

    /**
     * Portrait 1080x1920: the side is 810, the paddings are 135 and 555, and the frame is
     * (135,555,945,1365). Landscape 1920x1080: the side is 675 and the frame is
     * (622,202,1297,877), with integer halving dropping the half pixel.
     */
    public synchronized void updateFrame() {
        final Point viewResolution = new Point(this.getWidth(), this.getHeight());

        int width;
        int height;
        // Both ratios are 1, so the frame is square before clamping.
        final float widthRatio = 1.0F;
        final float heightRatio = 1.0F;

        if (DisplayUtils.getScreenOrientation(this.getContext()) != Configuration.ORIENTATION_PORTRAIT) {
            height = (int) (getHeight() * 0.625F);
            width = (int) (height * widthRatio);
        } else {
            width = (int) (getWidth() * 0.75F);
            height = (int) (width * heightRatio);
        }

        // Clamping applies only when one side is short. For example, a 400x1000 view reported in
        // landscape gives a 625 side, the width is cut to 350 while the height stays 625, and the
        // frame is no longer square.
        if (width > getWidth()) {
            width = getWidth() - 50;
        }

        if (height > getHeight()) {
            height = getHeight() - 50;
        }

        // Integer halving centres the frame; an odd remainder leaves one extra pixel on the right
        // or bottom.
        final int horizontalPadding = (viewResolution.x - width) / 2;
        final int verticalPadding = (viewResolution.y - height) / 2;

        frame = new Rect(0 + horizontalPadding,
                0 + verticalPadding,
                width + horizontalPadding,
                height + verticalPadding);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Nothing is drawn until onSizeChanged or setupViewFinder() has set frame.
        if (frame == null) {
            return;
        }

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        final Rect frame = this.frame;

        // Draw the exterior (i.e. outside the framing rect) darkened
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        // The +1 offsets leave column frame.right and row frame.bottom unmasked too, so the mask
        // stops just outside the frame's edge lines, where the corner strokes sit.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

        // draw corner lines
        final Rect canvasFrame = this.frame;
        // Each corner begins with moveTo, so the four arms are separate subpaths of one Path.
        final Path path = new Path();

        // top left corner
        path.moveTo(canvasFrame.left, canvasFrame.top + cornerLength);
        // Each arm runs cornerLength along an edge from the corner point; with cornerLength 40,
        // the top-left arm goes from (left, top+40) to the corner and on to (left+40, top).
        path.lineTo(canvasFrame.left, canvasFrame.top);
        path.lineTo(canvasFrame.left + cornerLength, canvasFrame.top);
        canvas.drawPath(path, strokePaint);

        // top right corner
        path.moveTo(canvasFrame.right, canvasFrame.top + cornerLength);
        path.lineTo(canvasFrame.right, canvasFrame.top);
        path.lineTo(canvasFrame.right - cornerLength, canvasFrame.top);
        canvas.drawPath(path, strokePaint);

        // bottom right corner
        path.moveTo(canvasFrame.right, canvasFrame.bottom - cornerLength);
        path.lineTo(canvasFrame.right, canvasFrame.bottom);
        path.lineTo(canvasFrame.right - cornerLength, canvasFrame.bottom);
        canvas.drawPath(path, strokePaint);

        // bottom left corner
        path.moveTo(canvasFrame.left, canvasFrame.bottom - cornerLength);
        path.lineTo(canvasFrame.left, canvasFrame.bottom);
        path.lineTo(canvasFrame.left + cornerLength, canvasFrame.bottom);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        // Keeps frame tied to the view size; without this, frame stays null and nothing is drawn
        // until setupViewFinder() runs.
        updateFrame();
    }
}
