package vn.galvevik.sytario.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.DrawerActivity;
import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class TaxiMapTest {

    @Test
    public void theTaxiMapOpensInItsHostWithThePickupAtTheDevice() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        CloudMapFragment map = (CloudMapFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(map.getView());
        CarBookingTest.await(() -> map.startAddress != null);
        assertEquals(21.0285, map.startAddress.getLat(), 1e-6); // the device's location
    }
}
