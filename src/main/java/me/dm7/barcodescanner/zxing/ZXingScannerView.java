/*
 * Decodes barcodes from camera preview frames with a ZXing MultiFormatReader and hands a
 * successful result back to the calling activity. Each frame arrives in onPreviewFrame. It is
 * rotated for portrait if needed, cropped to the framing rectangle, and decoded first as-is and
 * then inverted. A miss registers another one-shot preview callback so the next frame is tried. A
 * hit is posted to the main thread, which clears resultHandler, stops the preview and finishes the
 * activity with the decoded text. The reader is rebuilt whenever the allowed formats change.
 */
package me.dm7.barcodescanner.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

import mobi.sytario.mama.refer.ScanReferActivity;

public class ZXingScannerView extends BarcodeScannerView {
    /**
     * Rebuilt by initReader and reset after every decode attempt, so state from one frame does not
     * carry into the next.
     */
    private MultiFormatReader reader;
    /**
     * Used as the POSSIBLE_FORMATS hint whenever no format list has been set.
     */
    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<BarcodeFormat>();
    private List<BarcodeFormat> formats;
    /**
     * Frames are ignored while this is null, and it is cleared once a result is delivered.
     */
    private ResultHandler resultHandler;

    static {
        ALL_FORMATS.add(BarcodeFormat.AZTEC);
        ALL_FORMATS.add(BarcodeFormat.CODABAR);
        ALL_FORMATS.add(BarcodeFormat.CODE_39);
        ALL_FORMATS.add(BarcodeFormat.CODE_93);
        ALL_FORMATS.add(BarcodeFormat.CODE_128);
        ALL_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        ALL_FORMATS.add(BarcodeFormat.EAN_8);
        ALL_FORMATS.add(BarcodeFormat.EAN_13);
        ALL_FORMATS.add(BarcodeFormat.ITF);
        ALL_FORMATS.add(BarcodeFormat.MAXICODE);
        ALL_FORMATS.add(BarcodeFormat.PDF_417);
        ALL_FORMATS.add(BarcodeFormat.QR_CODE);
        ALL_FORMATS.add(BarcodeFormat.RSS_14);
        ALL_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        ALL_FORMATS.add(BarcodeFormat.UPC_A);
        ALL_FORMATS.add(BarcodeFormat.UPC_E);
        ALL_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initReader();
    }

    /**
     * Builds a fresh reader restricted to formats, or to ALL_FORMATS when formats is null, as it
     * is when called from the constructor.
     */
    private void initReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null ? ALL_FORMATS : formats);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Without a handler the frame is dropped and no new one-shot callback is registered, so
        // this view requests no further frames.
        if(resultHandler == null) {
            return;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;

            // In portrait the dimensions are swapped for an odd rotation count to match the data
            // from getRotatedData: a 1280x720 preview with count 1 becomes width 720, height 1280.
            if(DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                int rotationCount = getRotationCount();
                if(rotationCount == 1 || rotationCount == 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                data = getRotatedData(data, camera);
            }

            Result rawResult = null;
            Rect rect = getFramingRectInPreview(width, height);

            PlanarYUVLuminanceSource source = null;

            // A crop rectangle outside the width by height image makes the constructor throw. That
            // is swallowed, source stays null, and the frame counts as a miss.
            if (rect != null) {
                try {
                    source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
                } catch(Exception e) {}
            }

            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    rawResult = reader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // continue
                } catch (NullPointerException npe) {

                } catch (ArrayIndexOutOfBoundsException aoe) {

                } finally {
                    reader.reset();
                }

                // Retry on the inverted image so light-on-dark codes can still be found.
                if(rawResult == null) {
                    InvertedLuminanceSource invertedSource = new InvertedLuminanceSource(source);
                    bitmap = new BinaryBitmap(new HybridBinarizer(invertedSource));
                    try {
                        rawResult = reader.decodeWithState(bitmap);
                    } catch (NotFoundException e) {
                        // continue
                    } finally {
                        reader.reset();
                    }
                }
            }

            final Result finalRawResult = rawResult;

            if (finalRawResult != null) {
                // Delivery runs on the main thread because it stops the preview and finishes the
                // activity.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ResultHandler tmpResultHandler = resultHandler;
                        // Set the result handler to null to discard subsequent calls to
                        // onPreviewFrame.
                        resultHandler = null;

                        stopCameraPreview();
                        if(tmpResultHandler != null) {
                            Result rawResultCopy= finalRawResult;

                            // The handler must be a ScanReferActivity, since the result goes back
                            // to it through setResult and finish.
                            ScanReferActivity activity = (ScanReferActivity)tmpResultHandler;

                            rawResultCopy.getText();
                            rawResultCopy.getBarcodeFormat().toString();
                            Intent returnIntent = new Intent();
                            // The decoded text is returned under the "data" extra with
                            // RESULT_OK.
                            returnIntent.putExtra("data",rawResultCopy.getText());
                            activity.setResult(Activity.RESULT_OK,returnIntent);
                            activity.finish();
                        }
                    }
                });
            } else {
                // No result, so ask for exactly one more frame, which calls onPreviewFrame again.
                camera.setOneShotPreviewCallback(this);
            }
        } catch(RuntimeException e) {
        }
    }

    /**
     * Replacing formats rebuilds the reader so the new hint takes effect on the next frame.
     */
    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        initReader();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public interface ResultHandler {

    }
}
