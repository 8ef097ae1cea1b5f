package vn.galvevik.sytario.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.DrawerActivity;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.sytario.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class TaxiRefusedTest {

    @Test
    public void aTaxiWithNoDriverOfItsTypeNearTheMapIsRefusedAndTheRouteIsKept() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        ride.places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        ride.booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        // The only driver near the pickup drives a 7-seater, so none of the fare's type (SEATS4) is within radius.
        ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS7", 21.0290, 105.8530);
        ActivityController<DrawerActivity> host = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity activity = host.get();
        CloudMapFragment map = (CloudMapFragment) activity.getSupportFragmentManager().findFragmentById(mobi.sytario.mama.R.id.container);
        CarBookingTest.await(() -> map.startAddress != null);

        TaxiBookingTest.chooseDestination(activity, map, "West Lake");
        host.pause().resume(); // back from the search, as the platform resumes the map (TaxiBookingTest)
        CarBookingTest.await(() -> map.bookingStep == 2 && map.directions != null && map.endAddress != null
                && map.mDetailFareView.getVisibility() == View.VISIBLE);
        TextView price = map.tvBrandAmount.get(0);
        CarBookingTest.await(() -> price.getText().length() > 0);

        // Book: the stand-in refuses the create (7032, no driver of the type near the pickup).
        CarBookingTest.tap(map.mButtonControl);
        CarBookingTest.await(() -> map.messageDialog != null && map.messageDialog.isShowing());
        assertNull(ride.booking.latestRequestKey());

        // The map shows the refusal's message in its error dialog ...
        assertEquals("No driver found near the pickup",
                ((TextView) map.messageDialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(activity.getString(R.string.i_understand),
                ((TextView) map.messageDialog.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(activity.getString(R.string.cancel),
                ((TextView) map.messageDialog.findViewById(R.id.btClose)).getText().toString());

        // ... and is back at step 2 with the route kept, ready to book again.
        assertEquals(2, map.bookingStep);
        assertNotNull(map.directions);
        assertEquals(21.0580, map.endAddress.getLat(), 1e-6);
        assertEquals(View.VISIBLE, map.mViewStep2.getVisibility());
        assertEquals(View.GONE, map.mViewStep3.getVisibility());
        assertTrue(map.mButtonControl.isEnabled());

        // The dialog's button closes it.
        CarBookingTest.tap(map.messageDialog.findViewById(R.id.btClose));
        assertFalse(map.messageDialog.isShowing());
        assertEquals(2, map.bookingStep);
    }
}
