package vn.galvevik.sytario.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.fare.PackageStore;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.DrawerActivity;
import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;
import stubs.LuxHandlers;
import vn.galvevik.sytario.R;
import vn.galvevik.sytario.luxpackage.PaymentPackageListActivity;

/**
 * The map's VIP (Lux) option picked in the brand menu by a passenger without a package opens the package
 * list (request 101); a free package registered there comes back to the map, which stays on the Lux option.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class VipModeTest {

    /**
     * The request code the fragment manager keeps for fragment's pending startActivityForResult (fragment 1.3's
     * FragmentManager.mLaunchedFragments, read by reflection), or -1 when none is pending.
     */
    private static int launchedRequestCode(FragmentManager manager, Fragment fragment) throws Exception {
        Field launched = FragmentManager.class.getDeclaredField("mLaunchedFragments");
        launched.setAccessible(true);
        for (Object info : (ArrayDeque<?>) launched.get(manager)) {
            Field who = info.getClass().getDeclaredField("mWho");
            Field code = info.getClass().getDeclaredField("mRequestCode");
            who.setAccessible(true);
            code.setAccessible(true);
            Field fragmentWho = Fragment.class.getDeclaredField("mWho");
            fragmentWho.setAccessible(true);
            if (who.get(info).equals(fragmentWho.get(fragment))) {
                return code.getInt(info);
            }
        }
        return -1;
    }

    @Test
    public void luxWithoutAPackageRegistersAFreeOneAndTheMapStaysOnLux() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        ride.places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        ride.booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        // The Lux option of the map's ride options is "Lux; AUTO; VIP; ...": its fare code is AUTO:VIP.
        ride.booking.setRate("VIP", "AUTO", "VND", 30000, 20000);
        LuxHandlers lux = LuxHandlers.install(BackendStub.start(), ride.booking);
        lux.addPackage("TRIAL", "FastLux trial", "3 VIP rides in 7 days", 0, 3, 7, true);
        long sytarioId = ride.auth.users.get("84:911000333").get("sytarioId").getAsLong();
        assertFalse(PackageStore.getInstance().hasPackage());

        ActivityController<DrawerActivity> host = Robolectric.buildActivity(DrawerActivity.class).setup();
        DrawerActivity activity = host.get();
        CloudMapFragment map = (CloudMapFragment) activity.getSupportFragmentManager().findFragmentById(mobi.sytario.mama.R.id.container);
        CarBookingTest.await(() -> map.startAddress != null);

        TaxiBookingTest.chooseDestination(activity, map, "West Lake");
        host.pause().resume(); // back from the search, as the platform resumes the map (TaxiBookingTest)
        CarBookingTest.await(() -> map.bookingStep == 2 && map.directions != null
                && map.mDetailFareView.getVisibility() == View.VISIBLE);
        CarBookingTest.await(() -> map.tvBrandAmount.get(0).getText().length() > 0);
        assertEquals("Just Go", map.mTextViewBrandGroup.get(0).getText().toString());
        String justGoPrice = map.tvBrandAmount.get(0).getText().toString();
        assertEquals(View.GONE, map.mBtnPickLuxury.getVisibility());

        // The brand menu: Fast Car 4 and Just Go on the SEATS4 fare, Lux on the VIP fare.
        CarBookingTest.tap(map.getView().findViewById(2131362948));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        RecyclerView rows = menu.findViewById(R.id.recycler_view);
        CarBookingTest.await(() -> rows.getChildCount() == 3 && !rows.isLayoutRequested());
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(CarBookingTest.shows(rows.getChildAt(0), "Fast Car 4"));
        assertTrue(CarBookingTest.shows(rows.getChildAt(1), "Just Go"));
        assertTrue(CarBookingTest.shows(rows.getChildAt(2), "Lux"));

        // Lux picked: the menu closes, the map shows the Lux option and, with no package, opens the package list.
        CarBookingTest.tap(rows.getChildAt(2));
        assertFalse(menu.isShowing());
        assertEquals("Lux", map.mTextViewBrandGroup.get(0).getText().toString());
        String luxPrice = map.tvBrandAmount.get(0).getText().toString();
        assertFalse(luxPrice.isEmpty() || luxPrice.equals(justGoPrice));
        assertEquals(View.VISIBLE, map.mBtnPickLuxury.getVisibility());
        assertEquals(View.GONE, map.mContainerBookButton.getVisibility());
        ShadowActivity.IntentForResult packages = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentPackageListActivity.class.getName(), packages.intent.getComponent().getClassName());
        // A fragment's own startActivityForResult goes through the activity's result registry, so the
        // activity sees a registry code; the fragment manager keeps the map's own request code for the result.
        assertEquals(101, launchedRequestCode(activity.getSupportFragmentManager(), map));

        // The package list (as in FreePackageTest): the free package is registered directly.
        PaymentPackageListActivity list = Robolectric.buildActivity(PaymentPackageListActivity.class, packages.intent)
                .setup().get();
        RecyclerView carousel = list.findViewById(R.id.view_package);
        CarBookingTest.await(() -> carousel.getChildCount() == 1 && !carousel.isLayoutRequested());
        CarBookingTest.tap(carousel.getChildAt(0).findViewById(R.id.btnAction));
        CarBookingTest.await(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("TRIAL", lux.registration(sytarioId).get("packageId").getAsString());
        assertTrue(PackageStore.getInstance().hasPackage());

        // Back on the map with the result of 101: it stays on Lux with its luxury button, and does not
        // open the package list again.
        shadowOf(activity).receiveResult(packages.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The result reached the map under 101: nothing is pending for it any more.
        assertEquals(-1, launchedRequestCode(activity.getSupportFragmentManager(), map));
        assertEquals("Lux", map.mTextViewBrandGroup.get(0).getText().toString());
        assertEquals(luxPrice, map.tvBrandAmount.get(0).getText().toString());
        assertEquals(View.VISIBLE, map.mBtnPickLuxury.getVisibility());
        assertEquals(View.GONE, map.mContainerBookButton.getVisibility());
        assertEquals(View.VISIBLE, map.mDetailFareView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
