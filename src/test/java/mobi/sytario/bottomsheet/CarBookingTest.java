package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.ConfigCache;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.core.FastMamaApplication;
import stubs.AuthHandlers;
import stubs.BackendStub;
import stubs.BookingHandlers;
import stubs.PeopleHandlers;
import stubs.PlaceHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class CarBookingTest {

    BookingHandlers booking;
    PlaceHandlers places;

    @Before
    public void signIn() throws Exception {
        BackendStub stub = BackendStub.start();
        AuthHandlers auth = AuthHandlers.install(stub);
        places = PlaceHandlers.install(stub, auth);
        booking = BookingHandlers.install(stub, auth);
        SessionManager.clearSession();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"1\"}"));
        boolean[] loaded = {false};
        ConfigCache.fetch(new ConfigCache.ConfigListener() {
            public void onSuccess() { loaded[0] = true; }
            public void onError(int code, String message) { }
        });
        await(() -> loaded[0]);
        SessionManager.getInstance().setAuthToken(PeopleHandlers.signIn(stub, auth, "84", "911000333"));
        new Gson().fromJson(auth.users.get("84:911000333"), UserProfile.class).save();
        shadowOf(FastMamaApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = FastMamaApplication.getInstance().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.0285);
        here.setLongitude(105.8520);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theCarScreenOpens() throws Exception {
        FcbMainActivity activity = Robolectric.buildActivity(FcbMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int id : new int[]{R.id.map_fragment, R.id.place_search_fragment, R.id.booking_fragment}) {
            assertTrue(activity.getSupportFragmentManager().findFragmentById(id).getView() != null);
        }
    }
}
