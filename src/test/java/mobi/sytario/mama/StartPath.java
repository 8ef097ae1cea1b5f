package mobi.sytario.mama;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.config.ConfigCache;
import app.session.SessionManager;
import mobi.sytario.mama.otp.PhoneLoginActivity;
import mobi.sytario.mama.otp.VerifyOTPActivity;
import stubs.AuthHandlers;
import stubs.BackendStub;

/** The app's start as a user meets it, step by step, against the backend stand-in. */
final class StartPath {
    static AuthHandlers auth;

    /** Starts the stand-ins and gives the device a fresh install with location on. */
    static void prepare() throws Exception {
        if (auth == null) {
            auth = AuthHandlers.install(BackendStub.start());
        }
        SessionManager.clearSession();
        ConfigCache.clearAll();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.028);
        here.setLongitude(105.854);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /** Starts the launcher activity of the manifest, as the home screen does. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, intent).setup().get();
    }

    /** Runs the main thread (and its clock) until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); java.time.Instant.now().isBefore(end); ) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static ShadowActivity.IntentForResult awaitStarted(Activity from) throws InterruptedException {
        ShadowActivity.IntentForResult[] next = {null};
        await(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    /** The phone login screen the home screen opened. */
    static PhoneLoginActivity phoneLogin(ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(PhoneLoginActivity.class, started.intent).setup().get();
    }

    /** Types the number, taps Next and gives the OTP screen that opens. */
    static ShadowActivity.IntentForResult submitPhone(PhoneLoginActivity login, String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        mobi.sytario.bottomsheet.CarBookingTest.tap(login.findViewById(R.id.button_next));
        return awaitStarted(login);
    }

    static VerifyOTPActivity otpScreen(ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(VerifyOTPActivity.class, started.intent).setup().get();
    }

    static void typeOtp(VerifyOTPActivity otp, String code) {
        int[] ids = {R.id.one_digit, R.id.et2_digit_edt, R.id.et3_digit_edt, R.id.et4_digit_edt, R.id.et5_digit_edt, R.id.et6_digit_edt};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
    }

    /** From the launcher through the phone and the issued OTP; atOtp runs once the code is sent. */
    static Activity signIn(Consumer<ShadowActivity.IntentForResult> atOtp) throws Exception {
        Activity home = launch();
        ShadowActivity.IntentForResult toLogin = awaitStarted(home);
        PhoneLoginActivity login = phoneLogin(toLogin);
        ShadowActivity.IntentForResult toOtp = submitPhone(login, "912345678");
        atOtp.accept(toOtp);
        VerifyOTPActivity otp = otpScreen(toOtp);
        typeOtp(otp, issuedOtp(toOtp));
        await(otp::isFinishing);
        shadowOf(login).receiveResult(toOtp.intent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        return home;
    }

    /** The code the stand-in sent for the OTP screen's number. */
    static String issuedOtp(ShadowActivity.IntentForResult toOtp) {
        return auth.otpFor(toOtp.intent.getStringExtra("country_code"), toOtp.intent.getStringExtra("phone_number"));
    }
}
