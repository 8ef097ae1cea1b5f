package mobi.sytario.mama.home.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.feed.ui.FareViewHolder;
import app.session.DataCache;
import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;
import model.BookingEntry;
import stubs.BackendStub;
import stubs.HistoryHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class HistoryDetailActivityTest {

    @Test
    public void aBookingRowOpensTheTripTheBackendHolds() throws Exception {
        HistoryHandlers history = HistoryHandlers.install(BackendStub.start());
        JsonObject trip = history.addTrip("rk-1", "t-1", "70", "FINISHED");
        trip.addProperty("address", "12 Le Loi");
        trip.addProperty("name", "Fast Car 4");
        new Gson().fromJson("{\"sytarioId\": 7, \"grPassengerId\": 70}", UserProfile.class).save();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\": \"vn\", \"zid\": \"1\"}"));

        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        ViewGroup content = home.findViewById(android.R.id.content);
        FareViewHolder row = FareViewHolder.create(content);
        content.addView(row.itemView);
        row.bind(new Gson().fromJson("{\"serviceType\": \"SCHEDULE\", \"booking\": {\"request\": {\"requestKey\": \"rk-1\","
                + " \"fareMethod\": \"AUTO\", \"type\": \"SEATS4\", \"latitude\": \"10.77\", \"longitude\": \"106.70\"}}}", BookingEntry.class));
        CarBookingTest.await(() -> !row.itemView.isLayoutRequested());
        CarBookingTest.tap(row.itemView.findViewById(R.id.card_view));
        Intent opened = shadowOf(home).getNextStartedActivity();

        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, opened).setup().get();
        TextView address = detail.findViewById(R.id.text_address);
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); address.getText().length() == 0 && java.time.Instant.now().isBefore(end); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("12 Le Loi", address.getText().toString());
        assertEquals("Fast Car 4", ((TextView) detail.findViewById(R.id.text_service_name)).getText().toString());
    }
}
