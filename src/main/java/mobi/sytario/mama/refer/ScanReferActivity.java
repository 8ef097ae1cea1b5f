/*
 * Shows a camera scanner that reads only QR codes, under a toolbar titled with the scan
 * description. The camera starts in onResume, after this activity is registered as the result
 * handler, and stops in onPause. It therefore runs only while the activity is in the foreground.
 * When camera permission is missing, onCreate requests it with code 2541, and
 * onRequestPermissionsResult finishes the activity if the user does not grant it.
 */
package mobi.sytario.mama.refer;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import vn.galvevik.sytario.ToolBarHelper;

public class ScanReferActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        scannerView = findViewById(R.id.scanner);
        scannerView.setAutoFocus(true);
        // Limiting the formats to QR_CODE stops the scanner from reporting other barcode types.
        List<BarcodeFormat> cameraList = new ArrayList<BarcodeFormat>();
        cameraList.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(cameraList);
        new ToolBarHelper(this, findViewById(android.R.id.content)).setTitle(getString(R.string.scan_description));
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            // Request code 2541 must match the check in onRequestPermissionsResult, or a denial
            // will not close the activity.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 2541);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera(); // Stop camera on pause
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in onCreate is handled here; any other request code goes to the
        // superclass alone.
        if (requestCode == 2541) {
            // An empty result means the request was interrupted, so the camera is not available
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera so that a scan decoded straight after the camera
        // starts has a receiver.
        scannerView.setResultHandler(this);    // Register ourselves as a handler for scan results.
        scannerView.startCamera();         // Start camera on resume
    }
}
