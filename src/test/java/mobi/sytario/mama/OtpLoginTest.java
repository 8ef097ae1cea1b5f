package mobi.sytario.mama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import mobi.sytario.mama.otp.PhoneLoginActivity;
import mobi.sytario.mama.otp.VerifyOTPActivity;

@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {

    @Before
    public void setUp() throws Exception {
        StartPath.prepare();
    }

    @Test
    public void aWrongOtpIsRefusedAndTheScreenStays() throws Exception {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ShadowActivity.IntentForResult toOtp = StartPath.submitPhone(login, "912345678");
        VerifyOTPActivity otp = StartPath.otpScreen(toOtp);
        String wrong = StartPath.issuedOtp(toOtp).equals("000000") ? "111111" : "000000";
        StartPath.typeOtp(otp, wrong);
        StartPath.await(() -> otp.getSupportFragmentManager().findFragmentByTag("TextDialog") != null);
        assertFalse(otp.isFinishing());
        assertNotNull(StartPath.issuedOtp(toOtp));
    }

    @Test
    public void theCountryListOutlivesTheScreenBeingRecreated() throws Exception {
        ActivityController<PhoneLoginActivity> login = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        mobi.sytario.bottomsheet.CarBookingTest.tap(login.get().findViewById(R.id.country_code));
        login.recreate();
        DialogFragment dialog = (DialogFragment) login.get().getSupportFragmentManager().findFragmentByTag("SelectCountryCodeDialog");
        RecyclerView list = dialog.requireView().findViewById(R.id.rv_countries);
        assertEquals(login.get().getResources().getStringArray(R.array.country_codes).length, list.getAdapter().getItemCount());
    }
}
