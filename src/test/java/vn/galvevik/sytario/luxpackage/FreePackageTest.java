package vn.galvevik.sytario.luxpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.fare.PackageStore;
import app.session.SessionManager;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import stubs.AuthHandlers;
import stubs.BackendStub;
import stubs.LuxHandlers;
import stubs.PeopleHandlers;
import vn.galvevik.sytario.R;

/**
 * A free package is registered from the package list itself, with no payment screen; signed in again, the
 * fast-car login tells the app that the package runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class FreePackageTest {

    @Test
    public void aFreePackageIsRegisteredDirectly() throws Exception {
        CarBookingTest signIn = new CarBookingTest();
        signIn.signIn();
        AuthHandlers auth = signIn.auth;
        LuxHandlers lux = LuxHandlers.install(BackendStub.start(), signIn.booking);
        lux.addPackage("TRIAL", "FastLux trial", "3 VIP rides in 7 days", 0, 3, 7, true);
        long sytarioId = auth.users.get("84:911000333").get("sytarioId").getAsLong();
        assertFalse(PackageStore.getInstance().hasPackage());

        PaymentPackageListActivity list = PaidPackageTest.openPackageList();
        CarBookingTest.await(() -> list.adapter.getItemCount() == 1);
        RecyclerView carousel = PaidPackageTest.carousel(list);
        assertEquals("FastLux trial", PaidPackageTest.text(list, R.id.title_package));
        // One package: no indicator.
        assertEquals(View.GONE, list.indicator.getVisibility());

        CarBookingTest.tap(carousel.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAction));
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        CarBookingTest.await(list::isFinishing);

        JsonObject registered = lux.registration(sytarioId);
        assertEquals("TRIAL", registered.get("packageId").getAsString());
        assertEquals(0, registered.get("amount").getAsLong());
        assertTrue(PackageStore.getInstance().hasPackage());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // A new session, on an app that knows no package yet: the package list's first request makes the
        // fast-car login, whose answer has the package.
        SessionManager.clearSession();
        SessionManager.getInstance().setAuthToken(PeopleHandlers.signIn(BackendStub.start(), auth, "84", "911000333"));
        new PackageStore().apply();
        PaidPackageTest.openPackageList();
        CarBookingTest.await(() -> PackageStore.getInstance().hasPackage());
    }
}
