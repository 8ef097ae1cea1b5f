package mobi.sytario.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.SessionManager;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.SkyBooking;
import stubs.BackendStub;
import stubs.HomeHandlers;
import stubs.HotelHandlers;

/**
 * The home screen's AIR_TICKET tile: the flight screen with its partners; TamVuong's terms page, whose confirm
 * opens TamVuong's page signed in with the session token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class AirTileTest {

    @Test
    public void theAirTileReachesTheTamVuongPageWithTheToken() throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        BackendStub stub = BackendStub.start();
        HotelHandlers hotel = HotelHandlers.install(stub);
        new CarBookingTest().signIn();
        HomeHandlers home = HomeHandlers.install(stub);
        hotel.addTile(home, "Travel", "AIR_TICKET", "Flights", "AIR_GOTADI", "Gotadi", "AIR_TAMVUONG", "TamVuong");
        hotel.addInfo("AIR_TICKET", "en", "Cheap flights", "All airlines");

        BaseActivity homeActivity = HotelTileTest.clickTile(home);
        Intent tile = HotelTileTest.started(homeActivity, FastAirActivity.class);
        FastAirActivity main = Robolectric.buildActivity(FastAirActivity.class, tile).setup().get();
        CarBookingTest.await(() -> main.adapter != null);
        assertTrue(CarBookingTest.shows(SkyBooking.row(main.recyclerView, 0), "Cheap flights"));

        // The second partner, TamVuong: its terms page, then its page with the token.
        RecyclerView partners = main.findViewById(R.id.service_list);
        assertEquals(2, partners.getAdapter().getItemCount());
        SkyBooking.scrollAndTap(SkyBooking.row(partners, 1));
        Intent terms = HotelTileTest.started(main, FastAirDetailActivity.class);
        FastAirDetailActivity page = Robolectric.buildActivity(FastAirDetailActivity.class, terms).setup().get();
        CarBookingTest.tap(page.findViewById(R.id.confirm_button));
        assertTrue(FastMamaApplication.getInstance().getSettings().isAirTamVuongConfirmed());
        Intent web = HotelTileTest.started(page, WebHotelActivity.class);
        WebHotelActivity partner = Robolectric.buildActivity(WebHotelActivity.class, web).setup().get();
        String url = shadowOf(partner.webView).getLastLoadedUrl();
        String token = SessionManager.getInstance().getAuthToken();
        assertTrue(url, url.startsWith(stub.url("/partner/tamvuong/" + token + "?country=")));
        assertTrue(url, url.endsWith("&confirm=true"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        assertEquals("tamvuong", hotel.pages.get(0).get("partner"));
    }
}
