package app.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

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
import vn.galvevik.sytario.PromotionDetailActivity;
import vn.galvevik.sytario.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class PromotionFragmentTest {

    @Test
    public void listsTheCountrysPromotionsAndOpensOneInDetail() throws Exception {
        HomeHandlers home = HomeHandlers.install(BackendStub.start());
        home.addPromotion("vn", "Ride for less", "20% off", "<p>Twenty</p>");
        home.addPromotion("mm", "Elsewhere", "not here", "<p>No</p>");
        SessionManager.clearSession();
        FastMamaApplication.getInstance().getSharedPreferences("ccfv2", Context.MODE_PRIVATE)
                .edit().putString("current", "vn").commit();
        new Gson().fromJson("{\"sytarioId\": 7, \"grPassengerId\": 70}", UserProfile.class).save();

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PromotionFragment fragment = new PromotionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); list.getAdapter().getItemCount() == 0 && java.time.Instant.now().isBefore(end); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CarBookingTest.await(() -> list.getChildCount() == 1 && !list.isLayoutRequested());

        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Ride for less", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        CarBookingTest.tap(row.itemView);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("<p>Twenty</p>", detail.getStringExtra("data"));
        PromotionDetailActivity shown = Robolectric.buildActivity(PromotionDetailActivity.class, detail).setup().get();
        assertFalse(shown.isFinishing());
        assertEquals("Ride for less", shown.getSupportActionBar().getTitle());
    }
}
