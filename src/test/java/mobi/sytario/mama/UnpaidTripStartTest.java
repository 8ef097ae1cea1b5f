package mobi.sytario.mama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mobi.sytario.bottomsheet.CarBookingTest;
import stubs.BackendStub;
import stubs.HomeHandlers;
import stubs.PaymentHandlers;
import vn.galvevik.sytario.ListRoutePendingActivity;

@RunWith(RobolectricTestRunner.class)
public class UnpaidTripStartTest {

    @Test
    public void anUnpaidTripIsOfferedAfterSignInAndOpensTheListToPay() throws Exception {
        StartPath.prepare();
        HomeHandlers.install(BackendStub.start());
        PaymentHandlers payment = PaymentHandlers.install(BackendStub.start(), StartPath.auth);
        long started = System.currentTimeMillis() - 3_600_000L;
        AppCompatActivity home = (AppCompatActivity) StartPath.signIn(toOtp -> payment.addUnpaidRoute(
                StartPath.auth.account(toOtp.intent.getStringExtra("country_code"), "912345678").get("grPassengerId").getAsLong(),
                "R7", 45000, "CASH", "Hoan Kiem", started));

        Fragment[] prompt = {null};
        StartPath.await(() -> (prompt[0] = home.getSupportFragmentManager().findFragmentByTag("TextDialog")) != null
                && prompt[0].getView() != null);
        CarBookingTest.tap(prompt[0].getView().findViewById(R.id.fg_dialog_positive_button));
        ShadowActivity.IntentForResult list = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ListRoutePendingActivity.class.getName(), list.intent.getComponent().getClassName());
        assertTrue(list.intent.getStringExtra("list").contains("\"routeId\":\"R7\""));

        // The list shows the trip with the time it started.
        ListRoutePendingActivity pending = Robolectric.buildActivity(ListRoutePendingActivity.class, list.intent).setup().get();
        RecyclerView rows = pending.findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CarBookingTest.shows(rows.getChildAt(0), new SimpleDateFormat("dd/MM/yyyy - HH:mm").format(new Date(started))));
    }
}
