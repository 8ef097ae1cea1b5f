package mobi.sytario.mama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import mobi.sytario.mama.otp.PhoneLoginActivity;
import mobi.sytario.mama.otp.VerifyOTPActivity;
import stubs.BackendStub;
import stubs.HomeHandlers;

/**
 * Starts the app as a new user does, against the backend stand-in on this machine, and writes
 * what each screen shows to a PNG in the folder given by -Dmama.screens (target/screens):
 * the splash, the phone login, the OTP screen and the home tabs. Run it with
 * mvn -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        StartPath.prepare();
        HomeHandlers content = HomeHandlers.install(BackendStub.start());
        content.addService("Rides", "FAST_CAR", "Car");
        content.addService("Rides", "FAST_BIKE", "Bike");
        content.addPromotion("vn", "Ride for less", "20% off your next ride", "<p>20% off</p>");
        Activity home = StartPath.launch();
        shot(home, "1-splash");
        ShadowActivity.IntentForResult toLogin = StartPath.awaitStarted(home);
        PhoneLoginActivity login = StartPath.phoneLogin(toLogin);
        ShadowActivity.IntentForResult toOtp = StartPath.submitPhone(login, "912345678");
        shot(login, "2-phone-login");
        VerifyOTPActivity otp = StartPath.otpScreen(toOtp);
        shot(otp, "3-otp");
        StartPath.typeOtp(otp, StartPath.issuedOtp(toOtp));
        StartPath.await(otp::isFinishing);
        shadowOf(login).receiveResult(toOtp.intent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        ViewPager pager = home.findViewById(R.id.pager);
        StartPath.await(() -> pager.getAdapter() != null && home.findViewById(R.id.view_splash).getVisibility() == View.GONE);
        StartPath.await(() -> true);
        shot(home, "4-home-tabs");
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("mama.screens", "target/screens"));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(dir, name + ".png"));
    }
}
