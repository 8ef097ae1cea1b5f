package vn.galvevik.sytario.luxpackage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.home.activities.NoServiceActivity;
import stubs.BackendStub;
import stubs.LuxHandlers;

/** With no package on offer, the package list sends the passenger to the no-service page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class NoPackageTest {

    @Test
    public void anEmptyPackageListOpensTheNoServicePage() throws Exception {
        CarBookingTest signIn = new CarBookingTest();
        signIn.signIn();
        LuxHandlers.install(BackendStub.start(), signIn.booking);

        PaymentPackageListActivity list = PaidPackageTest.openPackageList();
        ShadowActivity shadow = shadowOf(list);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        CarBookingTest.await(() -> {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(NoServiceActivity.class.getName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        assertEquals(1, opened[0].requestCode);
    }
}
