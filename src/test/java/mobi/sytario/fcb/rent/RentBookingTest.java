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
        // the system config and its country's features (card, tip), which the home loads once signed in
        boolean[] loaded = {false};
        network.ApiClient.getInstance().loadConfig(new network.ApiCallback() {
            public void onResponse(retrofit2.Response<app.config.ApiResponse> response) {
                JsonObject data = response.body().getData().getAsJsonObject();
                app.session.DataCache.getInstance().put("fgl.cfg.system.features", data.get("features"));
                app.session.DataCache.getInstance().put("fgl.cfg.system.country", data.get("country"));
                loaded[0] = true;
            }

            public void onFailure(int statusCode, String message) {
            }
        });
        CarBookingTest.await(() -> loaded[0]);
        app.session.SessionManager.getInstance().getClient().setCurrentCountry("vn");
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
        CarBookingTest.await(() -> results.getChildCount() > 0 && CarBookingTest.shows(results.getChildAt(0), "Hoan Kiem Lake"));
        CarBookingTest.tap(results.getChildAt(0));
        confirmTime();
        CarBookingTest.await(() -> activity.viewModel.payInfo().get() != null);
    }

    /** Takes the time that the shown time picker offers. */
    static void confirmTime() throws InterruptedException {
        CarBookingTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CarBookingTest.tap(button(ShadowDialog.getLatestDialog().getWindow().getDecorView())); // the time picker's confirm
    }

    static FcbRentBinding binding(FcbRentActivity activity) {
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (FcbRentBinding) root.getTag(mobi.sytario.mama.R.id.dataBinding);
    }

    /** Scrolls the screen's column until view is at its top, clear of the pickup sheet at the bottom, and taps it. */
    static void tapInColumn(View view) {
        View scroll = view;
        int top = 0;
        while (!(scroll instanceof androidx.core.widget.NestedScrollView)) {
            top += scroll.getTop();
            scroll = (View) scroll.getParent();
        }
        scroll.scrollTo(0, top);
        CarBookingTest.tap(view);
    }

    /** Changes the card in the payment row (the payment screen returns the card chosen), then books and confirms. */
    static void book(FcbRentActivity activity) throws InterruptedException {
        FcbRentBinding binding = binding(activity);
        tapInColumn(binding.paymentMethodText);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(vn.galvevik.sytario.PaymentActivity.class.getName(), payment.getComponent().getClassName());
        Card card = new com.google.gson.Gson().fromJson(
                "{\"cardId\":77,\"cardType\":\"VISA\",\"pan\":\"******1111\",\"status\":\"ACTIVE\"}", Card.class);
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("card", card));
        CarBookingTest.await(() -> binding.paymentMethodText.getText().toString().equals("*1111"));
        java.util.ArrayList<View> book = new java.util.ArrayList<>(); // the book control, by the word shown on it
        activity.getWindow().getDecorView().findViewsWithText(book, "Book", View.FIND_VIEWS_WITH_TEXT);
        book.removeIf(v -> !((android.widget.TextView) v).getText().toString().equals("Book") || !v.isShown());
        tapInColumn(book.get(0));
        CarBookingTest.await(() -> activity.confirmDialog != null && activity.confirmDialog.getView() != null);
        CarBookingTest.tap(activity.confirmDialog.getView().findViewById(mobi.sytario.mama.R.id.fg_dialog_positive_button));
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
        // the time row opens the picker again
        java.util.ArrayList<View> time = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(time,
                app.common.Utils.formatDateTime(activity.viewModel.pickUpTime().get()), View.FIND_VIEWS_WITH_TEXT);
        tapInColumn(time.get(0));
        confirmTime();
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
        CarBookingTest.tap(fm.findFragmentByTag("CarScheduleSuccessListener").getView().findViewById(2131361958));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("extra_tab", 0));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, opened).setup().get();

        // the rentals tab lists the rental; its row opens the detail by request key
        ViewPager pager = history.findViewById(mobi.sytario.mama.R.id.pager);
        String rentals = history.getString(mobi.sytario.mama.R.string.history_rent_bill);
        CarBookingTest.tap(history.findViewById(mobi.sytario.mama.R.id.sliding_tabs), rentals);
        CarBookingTest.await(() -> {
            pager.computeScroll(); // what each drawn frame does to the pager's scroll; Robolectric draws none
            return rentals.contentEquals(pager.getAdapter().getPageTitle(pager.getCurrentItem()))
                    && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        View list = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof rent.ui.RentListFragment).findFirst().get().getView();
        RecyclerView rows = list.findViewById(mobi.sytario.mama.R.id.recycler_view);
        CarBookingTest.await(() -> rows.getChildCount() == 1 && CarBookingTest.shows(rows.getChildAt(0), "Dinh Tien Hoang, Hanoi, Vietnam"));
        CarBookingTest.tap(rows.getChildAt(0));
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(FastRentDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(key, detailIntent.getStringExtra("requestKey"));
        FastRentDetailActivity detail = Robolectric.buildActivity(FastRentDetailActivity.class, detailIntent).setup().get();
        View shown = detail.getWindow().getDecorView();
        CarBookingTest.await(() -> CarBookingTest.shows(shown, "Dinh Tien Hoang, Hanoi, Vietnam"));
        assertEquals(true, CarBookingTest.shows(shown, detail.getString(mobi.sytario.mama.R.string.rent_waiting_for_driver)));
    }
}
