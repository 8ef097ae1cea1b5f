package mobi.sytario.mama.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import app.config.ConfigCache;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;
import stubs.AuthHandlers;
import stubs.BackendStub;
import stubs.PeopleHandlers;

/** The referral code scanned from a QR code with the camera lands in the code field and is applied. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class ScanReferTest {

    BackendStub stub;
    AuthHandlers auth;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        auth = AuthHandlers.install(stub);
        PeopleHandlers.install(stub, auth);
        SessionManager.clearSession();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"1\"}"));
        boolean[] loaded = {false};
        ConfigCache.fetch(new ConfigCache.ConfigListener() {
            public void onSuccess() { loaded[0] = true; }
            public void onError(int code, String message) { }
        });
        await(() -> loaded[0]);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !done.getAsBoolean() && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The scan screen the code screen's scan button starts (request 2541). */
    static ShadowActivity.IntentForResult clickScan(EnterReferCodeActivity screen) {
        CarBookingTest.tap(screen.findViewById(R.id.scan_qr_button));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanReferActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2541, started.requestCode);
        return started;
    }

    @Test
    public void aScannedCodeIsPutInTheFieldAndApplied() throws Exception {
        PeopleHandlers.signIn(stub, auth, "84", "900000101");
        String code = auth.users.get("84:900000101").get("referralCode").getAsString();
        SessionManager.getInstance().setAuthToken(PeopleHandlers.signIn(stub, auth, "84", "900000102"));
        JsonObject me = auth.users.get("84:900000102");
        new Gson().fromJson(me, UserProfile.class).save();
        EnterReferCodeActivity screen = Robolectric.setupActivity(EnterReferCodeActivity.class);
        ShadowActivity.IntentForResult started = clickScan(screen);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanReferActivity> controller = Robolectric.buildActivity(ScanReferActivity.class, started.intent).setup();
        ScanReferActivity scan = controller.get();
        ReferScannerView scanner = scan.findViewById(R.id.scanner);
        await(() -> cameraOf(scanner) != null);
        // the preview's surface comes up (Robolectric's surface holder has no surface to report, so the
        // preview is told as its surfaceChanged would): the camera starts its preview and asks for a frame
        CameraPreview preview = (CameraPreview) scanner.getChildAt(0);
        await(() -> preview.getWidth() > 0);
        preview.showCameraPreview();
        Camera camera = cameraOf(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frameWithQr(code, size.width, size.height, scanner.getFramingRectInPreview(size.width, size.height)));
        await(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        EditText field = screen.findViewById(R.id.edit_text);
        assertEquals(code, field.getText().toString());
        CarBookingTest.tap(screen.findViewById(R.id.button_apply));
        await(() -> me.has("referredBy"));
        assertEquals(code, me.get("referredBy").getAsString());
    }

    @Test
    public void aRefusedCameraClosesTheScan() throws Exception {
        EnterReferCodeActivity screen = Robolectric.setupActivity(EnterReferCodeActivity.class);
        ShadowActivity.IntentForResult started = clickScan(screen);
        ScanReferActivity scan = Robolectric.buildActivity(ScanReferActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        assertEquals(2541, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));

        scan.onRequestPermissionsResult(2541, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(scan.isFinishing());
    }

    /** The camera the scanner opened (the library keeps it to itself). */
    static Camera cameraOf(BarcodeScannerView scanner) {
        try {
            Field field = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
            field.setAccessible(true);
            CameraWrapper wrapper = (CameraWrapper) field.get(scanner);
            return wrapper == null ? null : wrapper.mCamera;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An NV21 preview frame, white, with the QR code of text drawn black inside the scan frame. */
    static byte[] frameWithQr(String text, int width, int height, Rect frame) throws Exception {
        int side = Math.min(frame.width(), frame.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 0xff);
        Arrays.fill(data, width * height, data.length, (byte) 0x80);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    data[(frame.top + y) * width + frame.left + x] = 0;
                }
            }
        }
        return data;
    }
}
