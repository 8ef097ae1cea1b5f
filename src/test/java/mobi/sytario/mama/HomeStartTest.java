package mobi.sytario.mama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mobi.sytario.mama.otp.PhoneLoginActivity;
import mobi.sytario.mama.otp.VerifyOTPActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Before
    public void setUp() throws Exception {
        StartPath.prepare();
    }

    @Test
    public void phoneNumberAndTheIssuedOtpLeadToTheHomeTabs() throws Exception {
        Activity home = StartPath.launch();
        ShadowActivity.IntentForResult toLogin = StartPath.awaitStarted(home);
        PhoneLoginActivity login = StartPath.phoneLogin(toLogin);
        ShadowActivity.IntentForResult toOtp = StartPath.submitPhone(login, "912345678");
        VerifyOTPActivity otp = StartPath.otpScreen(toOtp);
        StartPath.typeOtp(otp, StartPath.issuedOtp(toOtp));
        StartPath.await(otp::isFinishing);
        shadowOf(login).receiveResult(toOtp.intent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());

        ViewPager pager = home.findViewById(R.id.pager);
        StartPath.await(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_tab).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_splash).getVisibility());
    }
}
