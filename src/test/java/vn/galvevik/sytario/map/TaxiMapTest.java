package vn.galvevik.sytario.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.SessionManager;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.DrawerActivity;
import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;
import stubs.HomeHandlers;

@RunWith(RobolectricTestRunner.class)
// A phone's height, so that the map's buttons show above its bottom panel.
@Config(application = FastMamaApplication.class, qualifiers = "w360dp-h640dp")
public class TaxiMapTest {

    @Test
    public void theTaxiMapOpensInItsHostWithThePickupAtTheDevice() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        HomeHandlers home = HomeHandlers.install(BackendStub.start());
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        CloudMapFragment map = (CloudMapFragment) activity.getSupportFragmentManager().findFragmentById(mobi.sytario.mama.R.id.container);
        assertNotNull(map.getView());
        CarBookingTest.await(() -> map.startAddress != null);
        assertEquals(21.0285, map.startAddress.getLat(), 1e-6); // the device's location

        // Traffic, pressed by its word, shows the map's traffic; pressed again, hides it.
        String traffic = activity.getString(mobi.sytario.mama.R.string.cloud_map_traffic);
        CarBookingTest.tap(map.getView(), traffic);
        assertTrue(map.map.isTrafficEnabled());
        CarBookingTest.tap(map.getView(), traffic);
        assertFalse(map.map.isTrafficEnabled());

        // The host's drawer offers Log out: the session ends at the backend and here, and the app starts over.
        DrawerLayout drawer = activity.findViewById(mobi.sytario.mama.R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        CarBookingTest.await(() -> !drawer.isLayoutRequested());
        CarBookingTest.tap(drawer, activity.getString(mobi.sytario.mama.R.string.txt_logout));
        CarBookingTest.await(() -> home.loggedOut.size() == 1 && SessionManager.getInstance().getAuthToken() == null);
        Intent started = shadowOf(FastMamaApplication.getInstance()).getNextStartedActivity();
        assertEquals(FastMamaApplication.getInstance().getPackageManager().getLaunchIntentForPackage(FastMamaApplication.getInstance().getPackageName()).getComponent(), started.getComponent());
    }
}
