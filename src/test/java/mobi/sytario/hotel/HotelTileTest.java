package mobi.sytario.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.session.SessionManager;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.SkyBooking;
import mobi.sytario.mama.home.HomeFragment;
import stubs.BackendStub;
import stubs.HomeHandlers;
import stubs.HotelHandlers;

/**
 * The home screen's HOTEL_TICKET tile: the hotel screen with its info cards and partners; the Gotadi partner's
 * terms page, whose confirm opens the partner's page signed in with the session token; the second time the
 * stored confirmation skips the terms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class HotelTileTest {

    /** The next started activity of the given class (the started list is global: others are skipped). */
    public static Intent started(BaseActivity activity, Class<?> type) throws InterruptedException {
        Intent[] found = {null};
        CarBookingTest.await(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The home tab with the given tile, which is tapped. */
    public static BaseActivity clickTile(HomeHandlers home) throws InterruptedException {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView sections = fragment.getView().findViewById(mobi.sytario.mama.R.id.mRecyclerViewService);
        CarBookingTest.await(() -> sections.getAdapter().getItemCount() == 1);
        RecyclerView tiles = SkyBooking.row(sections, 0).findViewById(mobi.sytario.mama.R.id.section_list);
        SkyBooking.scrollAndTap(SkyBooking.row(tiles, 0));
        return activity;
    }

    @Test
    public void theHotelTileReachesThePartnerPageWithTheTokenAndTheSecondTimeSkipsTheTerms() throws Exception {
        // Android creates the manifest's providers when the process starts (Picasso's gives it its context);
        // Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        BackendStub stub = BackendStub.start();
        HotelHandlers hotel = HotelHandlers.install(stub);
        new CarBookingTest().signIn();
        HomeHandlers home = HomeHandlers.install(stub);
        hotel.addTile(home, "Travel", "HOTEL_TICKET", "Hotels", "HOTEL_GOTADI", "Gotadi");
        hotel.addInfo("HOTEL_TICKET", "en", "Best rooms", "Hotels all over the country");
        hotel.addInfo("HOTEL_TICKET", "vi", "Phong tot", "Khach san");

        BaseActivity homeActivity = clickTile(home);
        Intent tile = started(homeActivity, FastHotelMainActivity.class);
        FastHotelMainActivity main = Robolectric.buildActivity(FastHotelMainActivity.class, tile).setup().get();
        // The info cards come from the English info URL.
        CarBookingTest.await(() -> main.adapter != null);
        RecyclerView cards = main.categoryList;
        assertEquals(1, cards.getAdapter().getItemCount());
        assertTrue(CarBookingTest.shows(SkyBooking.row(cards, 0), "Best rooms"));

        // The partner row opens its terms page.
        SkyBooking.scrollAndTap(SkyBooking.row(main.findViewById(R.id.service_list), 0));
        Intent terms = started(main, FastGotadiActivity.class);
        assertEquals("Gotadi", terms.getStringExtra("title"));
        FastGotadiActivity page = Robolectric.buildActivity(FastGotadiActivity.class, terms).setup().get();
        assertTrue(page.descriptionText.getText().toString().contains("Gotadi"));

        // Confirm: stored, the partner's hotel page with the session token in its path.
        CarBookingTest.tap(page.findViewById(R.id.confirm_button));
        assertTrue(page.isFinishing());
        assertTrue(FastMamaApplication.getInstance().getSettings().isHotelGotadiConfirmed());
        Intent web = started(page, WebHotelActivity.class);
        WebHotelActivity partner = Robolectric.buildActivity(WebHotelActivity.class, web).setup().get();
        String url = shadowOf(partner.webView).getLastLoadedUrl();
        String token = SessionManager.getInstance().getAuthToken();
        assertTrue(url, url.startsWith(stub.url("/partner/gotadi/" + token + "?country=")));
        assertTrue(url, url.endsWith("&product=hotel&confirm=true"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        Map<String, String> served = hotel.pages.get(0);
        assertEquals(token, served.get("token"));
        assertEquals("hotel", served.get("product"));

        // The second time the terms page forwards at once.
        FastGotadiActivity again = Robolectric.buildActivity(FastGotadiActivity.class, terms).setup().get();
        assertTrue(again.isFinishing());
        assertTrue(started(again, WebHotelActivity.class).getStringExtra("data").contains("/" + token + "?"));
    }
}
