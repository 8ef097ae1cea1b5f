package mobi.sytario.mama.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.ConfigCache;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.SkyBooking;
import mobi.sytario.mama.R;
import mobi.sytario.mama.home.activities.NoServiceActivity;
import stubs.BackendStub;
import stubs.HomeHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class HomeFragmentTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !done.getAsBoolean() && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** User 7, signed in, in zone 7 of vn. */
    static BaseActivity signedIn() {
        SessionManager.clearSession();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"7\"}"));
        new Gson().fromJson("{\"sytarioId\": 7, \"name\": \"An\"}", UserProfile.class).save();
        return Robolectric.setupActivity(BaseActivity.class);
    }

    @Test
    public void aServiceTileStartsItsServiceOrTheNoServicePage() throws Exception {
        HomeHandlers home = HomeHandlers.install(BackendStub.start());
        home.addService("Rides", "FAST_CAR", "Car");
        home.addService("Rides", "FAST_CARE", "Care");
        BaseActivity activity = signedIn();
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView sections = fragment.getView().findViewById(R.id.mRecyclerViewService);
        await(() -> sections.getAdapter().getItemCount() == 1);
        RecyclerView tiles = SkyBooking.row(sections, 0).findViewById(R.id.section_list);

        SkyBooking.scrollAndTap(SkyBooking.row(tiles, 0));
        Intent car = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.sytario.fcb.FcbMainActivity", car.getComponent().getClassName());
        assertEquals("FAST_CAR", car.getStringExtra("type"));
        new Gson().fromJson("{\"sytarioId\": 7, \"name\": \"An\", \"smbEnabled\": 1}", UserProfile.class).save();
        SkyBooking.scrollAndTap(SkyBooking.row(tiles, 0)); // a smart-booking user gets the second version
        Intent smartCar = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.sytario.fcb.smb.FcbMainActivityV2", smartCar.getComponent().getClassName());
        assertEquals(smartCar.getComponent().getClassName(), activity.getPackageManager().resolveActivity(smartCar, 0).activityInfo.name);

        SkyBooking.scrollAndTap(SkyBooking.row(tiles, 1));
        Intent care = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoServiceActivity.class.getName(), care.getComponent().getClassName());
        assertEquals("Care", care.getStringExtra("title"));
    }

    @Test
    public void aBookingInTheCarouselShowsItsPickupAndDestination() throws Exception {
        HomeHandlers home = HomeHandlers.install(BackendStub.start());
        home.addBooking("7", "FAST_CAR", JsonParser.parseString("{\"requestKey\":\"K1\",\"type\":\"FAST_CAR\","
                + "\"startLocation\":\"Hoan Kiem\",\"latitude\":\"21.03\",\"longitude\":\"105.85\",\"endLocation\":\"Noi Bai\","
                + "\"endLatitude\":\"21.22\",\"endLongitude\":\"105.80\",\"pickupDateTime\":0}").getAsJsonObject(), "BOOKING");
        BaseActivity activity = signedIn();
        TopHomeFragment top = new TopHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();
        RecyclerView carousel = (RecyclerView) top.getView();
        await(() -> carousel.getAdapter().getItemCount() == 2);

        View row = SkyBooking.row(carousel, 0);
        for (String place : new String[] {"Hoan Kiem", "Noi Bai"}) {
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, place, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(place, 1, found.size());
        }
    }
}
