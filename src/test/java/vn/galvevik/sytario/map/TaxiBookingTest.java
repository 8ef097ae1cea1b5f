package vn.galvevik.sytario.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.DrawerActivity;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.sytario.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class TaxiBookingTest {

    /**
     * The destination through the map's search field: it opens the address search (request 7001), the text is
     * typed there, its first suggestion tapped, and the search's result handed back to the host.
     */
    static void chooseDestination(DrawerActivity activity, CloudMapFragment map, String text) throws InterruptedException {
        Fragment step1 = map.getChildFragmentManager().findFragmentById(R.id.frag1);
        CarBookingTest.tap(step1.getView().findViewById(2131362023));
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7001, search.requestCode);
        assertEquals(FindLocationActivity.class.getName(), search.intent.getComponent().getClassName());
        FindLocationActivity find = Robolectric.buildActivity(FindLocationActivity.class, search.intent).setup().get();
        EditText end = find.findViewById(R.id.find_end_location);
        CarBookingTest.tap(end);
        end.setText(text);
        RecyclerView suggestions = find.findViewById(R.id.find_suggestions);
        CarBookingTest.await(() -> suggestions.getChildCount() > 0 && CarBookingTest.shows(suggestions.getChildAt(0), text) && !suggestions.isLayoutRequested());
        CarBookingTest.tap(suggestions.getChildAt(0));
        CarBookingTest.await(find::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(find).getResultIntent());
    }

    @Test
    public void aTaxiBookedOnTheMapGetsItsDriverAndIsCancelledWithAReason() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        ride.places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        ride.booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.0290, 105.8530);
        ActivityController<DrawerActivity> host = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity activity = host.get();
        CloudMapFragment map = (CloudMapFragment) activity.getSupportFragmentManager().findFragmentById(mobi.sytario.mama.R.id.container);
        CarBookingTest.await(() -> map.startAddress != null);

        chooseDestination(activity, map, "West Lake");
        // Back from the search the map resumes, as the platform resumes it: that ends the search's shared-element
        // exit transition, which holds the window's layout until then.
        host.pause().resume();

        // The fares of the route: the brand menu picks its option and the panel shows its price.
        CarBookingTest.await(() -> map.bookingStep == 2 && map.directions != null && map.endAddress != null
                && map.mDetailFareView.getVisibility() == View.VISIBLE);
        assertEquals(21.0580, map.endAddress.getLat(), 1e-6);
        TextView price = map.tvBrandAmount.get(0);
        CarBookingTest.await(() -> price.getText().length() > 0);
        // Laid out, the fare (brand and price) has its size.
        CarBookingTest.await(() -> !activity.getWindow().getDecorView().isLayoutRequested());
        assertTrue(map.mDetailFareView.getHeight() > 0 && price.getWidth() > 0 && map.mTextViewBrandGroup.get(0).getWidth() > 0);
        // The brand menu matched the fare to its options (Fast Car 4, Just Go) and picked Just Go,
        // the map's default (VipModeTest opens the menu).
        assertEquals("Just Go", map.mTextViewBrandGroup.get(0).getText().toString());
        // The panel is laid out at the step: its book button has a size.
        assertTrue(map.mViewStep2.getHeight() > 0 && map.mButtonControl.getWidth() > 0);

        // Book: the request is made, confirmed and looks for a driver.
        CarBookingTest.tap(map.mButtonControl);
        CarBookingTest.await(() -> ride.booking.latestRequestKey() != null);
        String key = ride.booking.latestRequestKey();
        CarBookingTest.await(() -> "BOOKING".equals(ride.booking.request(key).get("status").getAsString()));
        assertEquals("SEATS4", ride.booking.request(key).get("type").getAsString());
        assertEquals(21.0580, ride.booking.request(key).get("endLatitude").getAsDouble(), 1e-6);
        assertEquals(app.format.TextFormat.formatRange(ride.booking.request(key).get("fare").getAsLong(),
                ride.booking.request(key).get("fare").getAsLong(), false), price.getText().toString());
        CarBookingTest.await(() -> map.bookingStep == 4);

        // The driver accepts; on the status push the map shows the driver.
        ride.booking.acceptBy(key, 7);
        CloudMapFragment.refreshStatus(map);
        CarBookingTest.await(() -> map.bookingStep == 5);
        assertEquals("Tran Van Binh", map.tvNameDriver.getText().toString());
        assertEquals("30A-123.45", map.tvBienSoXe.getText().toString());
        assertEquals(View.VISIBLE, map.mViewStep3DriverInfo.getVisibility());
        // And with the driver.
        assertTrue(map.mViewStep3DriverInfo.getHeight() > 0 && map.tvNameDriver.getWidth() > 0);

        // Cancel with the first reason (the stand-in refuses a cancel without one once a driver has it).
        CarBookingTest.tap(map.mButtonCancelRoute);
        CarBookingTest.await(() -> map.cancelDialog != null && map.cancelDialog.getView() != null);
        View sheet = map.cancelDialog.getView();
        RecyclerView reasons = sheet.findViewById(R.id.rvReason);
        CarBookingTest.await(() -> reasons.getChildCount() > 0 && !reasons.isLayoutRequested());
        CarBookingTest.tap(reasons.getChildAt(0)); // the first reason, then the sheet's Cancel
        CarBookingTest.tap(sheet.findViewById(R.id.btConfirmCancel));
        CarBookingTest.await(() -> "CANCELED".equals(ride.booking.request(key).get("status").getAsString()));
        CarBookingTest.await(() -> map.bookingStep == 2);
        assertNotNull(map.directions);
        assertTrue(map.mViewStep2.getVisibility() == View.VISIBLE);
    }
}
