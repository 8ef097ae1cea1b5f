package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;
import stubs.HomeHandlers;

/** The promotions list opened by its intent: the country's promotions, one opened in detail; none shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class ListNotificationActivityTest {

    HomeHandlers home;

    @Before
    public void setUp() throws Exception {
        home = HomeHandlers.install(BackendStub.start());
        SessionManager.clearSession();
        new Gson().fromJson("{\"sytarioId\": 8, \"grPassengerId\": 80}", UserProfile.class).save();
    }

    ListNotificationActivity open(String country) throws InterruptedException {
        FastMamaApplication.getInstance().getSharedPreferences("ccfv2", Context.MODE_PRIVATE)
                .edit().putString("current", country).commit();
        Intent intent = new Intent(FastMamaApplication.getInstance(), ListNotificationActivity.class);
        ListNotificationActivity screen = Robolectric.buildActivity(ListNotificationActivity.class, intent).setup().get();
        View loading = screen.findViewById(R.id.loadingContainer);
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); loading.getVisibility() == View.VISIBLE && java.time.Instant.now().isBefore(end); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        return screen;
    }

    @Test
    public void listsTheCountrysPromotionsAndOpensOne() throws Exception {
        home.addPromotion("vn", "Ride for less", "20% off", "<p>Twenty</p>");
        home.addPromotion("mm", "Elsewhere", "not here", "<p>No</p>");
        ListNotificationActivity screen = open("vn");
        RecyclerView list = screen.findViewById(R.id.notification_list);
        CarBookingTest.await(() -> list.getChildCount() == 1 && !list.isLayoutRequested());

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.notification_empty).getVisibility());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ride for less", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("20% off", ((TextView) row.findViewById(R.id.notification_description)).getText().toString());
        CarBookingTest.tap(row);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("<p>Twenty</p>", detail.getStringExtra("data"));
        assertEquals("Ride for less", detail.getStringExtra("title"));
    }

    @Test
    public void noPromotionsShowsTheEmptyView() throws Exception {
        ListNotificationActivity screen = open("vn");
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.notification_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notification_empty).getVisibility());
    }
}
