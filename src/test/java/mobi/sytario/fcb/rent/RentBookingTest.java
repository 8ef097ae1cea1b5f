package mobi.sytario.fcb.rent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.binding2.FcbRentBinding;
import app.binding2.SearchPickUpBinding;
import app.model.Card;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fcb.rent.activities.FastRentDetailActivity;
import mobi.sytario.mama.home.history.HistoryActivity;
import stubs.BackendStub;
import stubs.RentHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class RentBookingTest {

    final CarBookingTest ride = new CarBookingTest();
    RentHandlers rent;

    /** Signs in with a 4-hour package on offer and opens the rental screen. */
    FcbRentActivity openRentScreen() throws Exception {
        ride.signIn();
        rent = RentHandlers.install(BackendStub.start());
        // an account whose schedule and rental features are active (its history has the rentals tab)
        com.google.gson.Gson gson = new com.google.gson.Gson();
        JsonObject user = gson.toJsonTree(app.session.UserProfile.getCurrent()).getAsJsonObject();
        user.addProperty("showSchedule", "ACTIVE");
        gson.fromJson(user, app.session.UserProfile.class).save();
        rent.addPackage("SEATS4", "VND", 4, 4, "4 hours", "4 hours / 40 km", 600000);
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        app.map.MapUtils.saveCurrentLocation(21.0285, 105.8520); // as the home screen keeps the device's location
        return Robolectric.buildActivity(FcbRentActivity.class).setup().get();
    }

    /** A rental booked from the rental screen and taken by a driver: its request key. */
    String bookedWithDriver() throws Exception {
        FcbRentActivity screen = openRentScreen();
        choosePickupAndTime(screen);
        book(screen);
        CarBookingTest.await(() -> rent.latestRequestKey() != null);
        String key = rent.latestRequestKey();
        rent.award(key, "Nguyen Van An", "30A-123.45", "0912345678");
        return key;
    }

    /** Picks the pickup in the search sheet, takes the time the picker offers, and waits for the package chosen. */
    static void choosePickupAndTime(FcbRentActivity activity) throws InterruptedException {
        View root = activity.getSupportFragmentManager().findFragmentById(mobi.sytario.bottomsheet.R.id.fragmentContainer).getView();
        SearchPickUpBinding search = (SearchPickUpBinding) root.getTag(mobi.sytario.mama.R.id.dataBinding);
        search.editText3.setText("Hoan Kiem");
        RecyclerView results = search.resultList;
        CarBookingTest.await(() -> {
            results.measure(0, 0);
            results.layout(0, 0, 1000, 1000);
            return results.getChildCount() > 0 && CarBookingTest.shows(results.getChildAt(0), "Hoan Kiem Lake");
        });
        results.getChildAt(0).performClick();
        CarBookingTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the picker's binding sets its listeners
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick(); // the time picker's confirm
        CarBookingTest.await(() -> activity.viewModel.payInfo().get() != null);
    }

    /** Taps book: without a card the payment screen opens and returns the card chosen; then book again and confirm. */
    static void book(FcbRentActivity activity) throws InterruptedException {
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        FcbRentBinding binding = (FcbRentBinding) root.getTag(mobi.sytario.mama.R.id.dataBinding);
        binding.bookIconButton.performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        Card card = new com.google.gson.Gson().fromJson(
                "{\"cardId\":77,\"cardType\":\"VISA\",\"pan\":\"******1111\",\"status\":\"ACTIVE\"}", Card.class);
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("card", card));
        binding.bookIconButton.performClick();
        CarBookingTest.await(() -> activity.confirmDialog != null && activity.confirmDialog.getView() != null);
        activity.confirmDialog.getView().findViewById(mobi.sytario.mama.R.id.fg_dialog_positive_button).performClick();
    }

    static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRentalBookedShowsInTheRentalHistoryAndItsDetail() throws Exception {
        FcbRentActivity activity = openRentScreen();
        choosePickupAndTime(activity);
        book(activity);
        CarBookingTest.await(() -> rent.latestRequestKey() != null);
        String key = rent.latestRequestKey();
        JsonObject made = rent.request(key);
        assertEquals("PENDING", made.get("status").getAsString());
        assertEquals(600000, made.get("baseFare").getAsLong());
        assertEquals("Hoan Kiem Lake, Dinh Tien Hoang, Hanoi, Vietnam", made.get("address").getAsString());
        assertEquals("77", made.get("cardId").getAsString());
        assertEquals(activity.viewModel.pickUpTime().get().longValue(), made.get("pickUpDateTime").getAsLong());

        // the success dialog's history button opens the ride history
        FragmentManager fm = activity.getSupportFragmentManager();
        CarBookingTest.await(() -> fm.findFragmentByTag("CarScheduleSuccessListener") != null
                && fm.findFragmentByTag("CarScheduleSuccessListener").getView() != null);
        fm.findFragmentByTag("CarScheduleSuccessListener").getView().findViewById(2131361958).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("extra_tab", 0));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, opened).setup().get();

        // the rentals tab lists the rental; its row opens the detail by request key
        ViewPager pager = history.findViewById(mobi.sytario.mama.R.id.pager);
        String rentals = history.getString(mobi.sytario.mama.R.string.history_rent_bill);
        int tab = 0;
        while (!rentals.contentEquals(pager.getAdapter().getPageTitle(tab))) {
            tab++;
        }
        pager.setCurrentItem(tab);
        View list = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof rent.ui.RentListFragment).findFirst().get().getView();
        RecyclerView rows = list.findViewById(mobi.sytario.mama.R.id.recycler_view);
        CarBookingTest.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 1000);
            return rows.getChildCount() == 1 && CarBookingTest.shows(rows.getChildAt(0), "Dinh Tien Hoang, Hanoi, Vietnam");
        });
        rows.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(FastRentDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(key, detailIntent.getStringExtra("requestKey"));
        FastRentDetailActivity detail = Robolectric.buildActivity(FastRentDetailActivity.class, detailIntent).setup().get();
        View shown = detail.getWindow().getDecorView();
        CarBookingTest.await(() -> CarBookingTest.shows(shown, "Dinh Tien Hoang, Hanoi, Vietnam"));
        assertEquals(true, CarBookingTest.shows(shown, detail.getString(mobi.sytario.mama.R.string.rent_waiting_for_driver)));
    }
}
