package mobi.sytario.fcb.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.home.history.HistoryActivity;
import stubs.BackendStub;
import stubs.RentHandlers;
import vn.galvevik.sytario.HistoryFragmentCar;
import vn.galvevik.sytario.RideHistoryDetailActivity;

/**
 * The car-trips tab of the ride history lists 15 routes, and scrolling to the end loads the rest;
 * a route tapped opens its trip (RideHistoryDetailActivity), which loads and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class RouteHistoryPagesTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndARowOpensItsTrip() throws Exception {
        new CarBookingTest().signIn();
        RentHandlers rent = RentHandlers.install(BackendStub.start());
        String passengerId = String.valueOf(UserProfile.getCurrent().getGrPassengerId());
        long start = System.currentTimeMillis() - 40L * 86_400_000L;
        for (int i = 1; i <= 20; i++) {
            JsonObject route = new JsonObject();
            route.addProperty("routeId", "r" + i);
            route.addProperty("requestType", "CAR");
            route.addProperty("taxiBrandName", "Mama Car");
            route.addProperty("startLocation", "Stop " + i + ", Hanoi");
            route.addProperty("endLocation", "West Lake, Hanoi");
            route.addProperty("amount", 50000 + i);
            route.addProperty("currency", "VND");
            route.addProperty("transactionType", "CASH");
            route.addProperty("startTime", start + i * 86_400_000L);
            route.addProperty("driverName", "Driver " + i);
            rent.addRoute(passengerId, route);
        }

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().get();
        View page = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryFragmentCar).findFirst().get().getView();
        RecyclerView list = page.findViewById(mobi.sytario.mama.R.id.list_view);
        // the rows are added on the request's thread; the page is done once its loading view is gone on the main one
        CarBookingTest.await(() -> list.getAdapter().getItemCount() == 15 && !list.isLayoutRequested()
                && CarBookingTest.shows(list.getChildAt(0), "Stop 1, Hanoi")
                && page.findViewById(mobi.sytario.mama.R.id.loading_view).getVisibility() == View.GONE);

        // scrolling down to the last row asks for page 2 (the last 5 routes); as a person does, the list is scrolled
        // to the end again until its last row shown is the last route (page 2's rows come in on the request's thread
        // before the list is told of them on the main one)
        CarBookingTest.await(() -> {
            list.scrollBy(0, 100_000);
            return !list.isLayoutRequested() && CarBookingTest.shows(list.getChildAt(list.getChildCount() - 1), "Stop 20, Hanoi");
        });
        // nothing more to load: the list stays at 20 rows, none of them a loading row
        list.scrollBy(0, 100_000);
        CarBookingTest.await(() -> true);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(CarBookingTest.shows(list.getChildAt(list.getChildCount() - 1), "Stop 20, Hanoi"));

        // the last route tapped: its trip opens and shows the route the backend keeps
        CarBookingTest.tap(list.getChildAt(list.getChildCount() - 1));
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(RideHistoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        RideHistoryDetailActivity trip = Robolectric.buildActivity(RideHistoryDetailActivity.class, opened).setup().get();
        TextView driver = trip.findViewById(mobi.sytario.mama.R.id.tv_driver_name);
        CarBookingTest.await(() -> driver.getText().length() > 0 || trip.isFinishing());
        assertFalse(trip.isFinishing());
        assertEquals("Driver 20", driver.getText().toString());
        assertEquals("r20", ((TextView) trip.findViewById(mobi.sytario.mama.R.id.tv_booking_id)).getText().toString());
        assertEquals("Stop 20, Hanoi", ((TextView) trip.findViewById(mobi.sytario.mama.R.id.tv_start_location)).getText().toString());
    }

    @Test
    public void aRatedTripWhoseFareTheAppDoesNotNameShowsItsDriverAndRating() throws Exception {
        new CarBookingTest().signIn();
        RentHandlers rent = RentHandlers.install(BackendStub.start());
        JsonObject route = new JsonObject();
        route.addProperty("routeId", "r1");
        route.addProperty("requestType", "CAR");
        route.addProperty("type", "SEATS4");
        route.addProperty("fareMethod", "FIXED"); // a fixed-price car: no ride option of the app's names it
        route.addProperty("startLocation", "Hoan Kiem Lake, Hanoi");
        route.addProperty("endLocation", "West Lake, Hanoi");
        route.addProperty("amount", 80000);
        route.addProperty("currency", "VND");
        route.addProperty("transactionType", "CASH");
        route.addProperty("startTime", System.currentTimeMillis() - 86_400_000L);
        route.addProperty("driverName", "Tran Van Binh");
        route.addProperty("rating", "4");
        rent.addRoute(String.valueOf(UserProfile.getCurrent().getGrPassengerId()), route);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().get();
        RecyclerView list = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryFragmentCar).findFirst().get().getView().findViewById(mobi.sytario.mama.R.id.list_view);
        CarBookingTest.await(() -> list.getChildCount() > 0 && !list.isLayoutRequested() && CarBookingTest.shows(list.getChildAt(0), "Hoan Kiem Lake, Hanoi"));
        CarBookingTest.tap(list.getChildAt(0));
        RideHistoryDetailActivity trip = Robolectric.buildActivity(RideHistoryDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        TextView driver = trip.findViewById(mobi.sytario.mama.R.id.tv_driver_name);
        CarBookingTest.await(() -> driver.getText().length() > 0 || trip.isFinishing());
        assertFalse(trip.findViewById(mobi.sytario.mama.R.id.llLoading).isShown()); // the trip is no longer under its loading view
        assertTrue(driver.isShown());
        assertEquals("Tran Van Binh", driver.getText().toString());
        assertEquals(4f, ((RatingBar) trip.findViewById(mobi.sytario.mama.R.id.ratingbar)).getRating(), 0f);
    }
}
