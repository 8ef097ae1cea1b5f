/*
 * Extends the ZXing scanner view with the ReferFinderView overlay and two hint views placed
 * relative to its framing rect. The constructor applies the styled border settings and inflates
 * both hints. setupCameraPreview then tunes the preview frame rate, adds the hints hidden, and
 * posts their positioning so it runs after layout, when their measured sizes and the frame are
 * known; each hint becomes visible only after it has been placed. The bottom hint also toggles the
 * flash, and its icon and label follow getFlash.
 */
package mobi.sytario.mama.refer;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import mobi.sytario.mama.R;

/**
 * Scanner view that uses ReferFinderView as its overlay and lays two hints over the preview:
 * topHint, and bottomHint, a tappable hint tied to toggleFlash() and getFlash().
 */
public class ReferScannerView extends ZXingScannerView {

    private FrameLayout.LayoutParams topLayoutParams;

    private FrameLayout.LayoutParams bottomLayoutParams;

    private View topHint;

    private ScannerHint bottomHint;

    private IViewFinder finderView;

    public ReferScannerView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        // Styled attributes are read by index: 0 is the colour passed to setBorderColor, 1 is the dimension
        // passed to setBorderStrokeWidth (default 5), and 2 is the layout for topHint.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ReferScannerView);
        setBorderColor(typedArray.getColor(0, ContextCompat.getColor(context, 2131100207)));
        setBorderStrokeWidth((int) typedArray.getDimension(1, 5.0f));
        final int topHintId = typedArray.getResourceId(2, 2131558607);
        typedArray.recycle();
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            topHint = layoutInflater.inflate(topHintId, this, false);
            topLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gravity.CENTER puts each hint at the view centre, and positionTopHint and
            // positionBottomHint then shift it down by topMargin.
            topLayoutParams.gravity = Gravity.CENTER;

            bottomHint = new ScannerHint((ViewGroup) layoutInflater.inflate(2131558608, this, false));
            bottomLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomLayoutParams.gravity = Gravity.CENTER;
        }

    }

    /**
     * The library calls this to build its overlay; the instance is kept so the hint positioning
     * can read its framing rect.
     */
    @Override
    protected IViewFinder createViewFinderView(final Context context) {
        finderView = new ReferFinderView(context);
        return finderView;
    }

    @Override
    public void setupCameraPreview(final CameraWrapper cameraWrapper) {
        super.setupCameraPreview(cameraWrapper);
        try {
            final Camera.Parameters parameters = cameraWrapper.mCamera.getParameters();
            final List<int[]> rangeList = parameters.getSupportedPreviewFpsRange();
            // Uses the last supported range as a whole, so the pair is one the camera reports.
            // Example: [7000,15000] and [15000,30000] give 15000..30000. Any failure is swallowed
            // and setup continues.
            final int[] range = rangeList.get(rangeList.size() - 1);
            parameters.setPreviewFpsRange(range[0], range[1]);
            cameraWrapper.mCamera.setParameters(parameters);
        } catch (Exception ex) {

        }

        // addView appends the hints as the last children, so they draw above views that were
        // already added.
        addView(topHint, topLayoutParams);
        // INVISIBLE, not GONE, keeps the hints in layout, so they are measured before the posted
        // positioning reads their sizes.
        topHint.setVisibility(View.INVISIBLE);

        addView(bottomHint.root, bottomLayoutParams);
        bottomHint.root.setVisibility(View.INVISIBLE);
        topHint.post(() -> positionTopHint(this));
        bottomHint.root.post(() -> positionBottomHint(this));

    }

    /**
     * A margin of (frame height − hint height)/2 below centre aligns the hint's bottom with the
     * frame's bottom. For example, a frame of 810 and a hint of 100 give 355, so the hint spans
     * centre+305 to centre+405. On any failure, the hint stays invisible.
     */
    public static void positionBottomHint(final ReferScannerView scannerView) {
        try {
            scannerView.bottomLayoutParams.topMargin = (scannerView.finderView.getFramingRect().height() - scannerView.bottomHint.root.getMeasuredHeight()) / 2;
            scannerView.bottomHint.root.setLayoutParams(scannerView.bottomLayoutParams);
            scannerView.bottomHint.root.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }
    }

    /**
     * A margin of (frame height + hint height)/2 places the hint just below the frame. For
     * example, 810 and 100 give 455, so the hint spans centre+405 to centre+505. A hint narrower
     * than the frame is widened to the frame's width, and on any failure it stays invisible.
     */
    public static void positionTopHint(final ReferScannerView scannerView) {
        try {
            scannerView.topLayoutParams.topMargin = (scannerView.finderView.getFramingRect().height() + scannerView.topHint.getMeasuredHeight()) / 2;
            if (scannerView.topHint.getMeasuredWidth() < scannerView.finderView.getFramingRect().width()) {
                scannerView.topLayoutParams.width = scannerView.finderView.getFramingRect().width();
            }
            scannerView.topHint.setLayoutParams(scannerView.topLayoutParams);
            scannerView.topHint.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }
    }

    /**
     * Holds one hint's root, icon and label; because it is an inner class, it reaches the
     * scanner's flash methods through getOuter.
     */
    private class ScannerHint {
        View root;

        ImageView icon;

        TextView label;

        /**
         * The inflated layout must have an ImageView as child 0 and a TextView as child 1. A tap
         * calls toggleFlash() and then refreshes from getFlash(); a failure leaves the hint as it was.
         */
        ScannerHint(final ViewGroup view) {
            root = view;
            icon = (ImageView) view.getChildAt(0);
            label = (TextView) view.getChildAt(1);
            updateState(getFlash());
            root.setOnClickListener(v -> {
                try {
                    getOuter().toggleFlash();
                    updateState(getOuter().getFlash());
                } catch (Exception ex) {

                }
            });
        }

        /**
         * true shows the first icon and label pair, and false shows the second, so the hint
         * mirrors the state passed in.
         */
        private void updateState(boolean flashState) {
            if (flashState) {
                icon.setImageResource(2131231096);
                label.setText(2131952036);
            } else {
                icon.setImageResource(2131231097);
                label.setText(2131952037);
            }
        }

        private ReferScannerView getOuter() {
            return ReferScannerView.this;
        }
    }

}
