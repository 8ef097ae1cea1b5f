package mobi.sytario.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.model.Card;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.balloon.activities.SkyDetailOrderActivity;
import mobi.sytario.balloon.activities.SkySetupBookingActivity;
import mobi.sytario.balloon.activities.SkyTourActivity;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.SkyBooking;
import mobi.sytario.fastsky.ui.NumberSelectView;
import mobi.sytario.hotel.HotelTileTest;
import stubs.BackendStub;
import stubs.BalloonHandlers;
import stubs.PaymentHandlers;

/**
 * The BALLOON_TICKET tile: the balloon home, a package's shared basket, a date, a time slot and two seats,
 * booked with the session's card; the booking's detail, and the home's current orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class BalloonBookingTest {

    BalloonHandlers balloon;
    long cardId;
    long packageId;

    /** Signed in with one active card; a balloon package (12 seats) with flights on two days. */
    void signInWithCard() throws Exception {
        signInWithCardOnly();
        packageId = balloon.addPackage(1, "SKYTOUR", "Bagan sunrise", 12, 300000, 3000000);
        balloon.addFlight(packageId, "2027-01-10", "06:30", 1, 2);
        balloon.addFlight(packageId, "2027-01-11", "06:30", 1);
    }

    /** Signed in with one active card; the balloon service has no package yet. */
    void signInWithCardOnly() throws Exception {
        BackendStub stub = BackendStub.start();
        CarBookingTest signIn = new CarBookingTest();
        signIn.signIn();
        JsonObject user = signIn.auth.users.get("84:911000333");
        long passengerId = user.get("grPassengerId").getAsLong();
        PaymentHandlers payment = PaymentHandlers.install(stub, signIn.auth);
        payment.addPassenger(user.get("sytarioId").getAsLong(), passengerId, "vn");
        cardId = payment.addCard(passengerId, "MASTERCARD", "******5454", "ACTIVE");
        balloon = BalloonHandlers.install(stub, payment);
        FastMamaApplication.getInstance().getSharedPreferences("ccfv2", Context.MODE_PRIVATE).edit()
                .putString("current", "vn").commit();
        ArrayList<Card> cards = new Gson().fromJson(payment.cardsOf(passengerId), new TypeToken<ArrayList<Card>>() {
        }.getType());
        SessionManager.getInstance().filterItems(cards);
    }

    /** A booking of this passenger made on the balloon service directly (as another device would): its id. */
    long bookElsewhere(long slotId, long flightNo, int seats) throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("packageId", packageId);
        order.addProperty("timeSlotId", slotId);
        order.addProperty("flightNo", flightNo);
        order.addProperty("slot", seats);
        order.addProperty("type", "SHARE");
        order.addProperty("linkCardId", cardId);
        order.addProperty("passengerId", UserProfile.getCurrent().getGrPassengerId());
        HttpURLConnection post = (HttpURLConnection) new URL(BackendStub.start().url("/chab/so/create")).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(order.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        return new ArrayList<>(balloon.orders.keySet()).get(balloon.orders.size() - 1);
    }

    /** The home tab's BALLOON_TICKET tile, tapped: the balloon home it starts. */
    static ActivityController<FastSkyMainActivity> openFromTile() throws Exception {
        BaseActivity homeActivity = SkyBooking.tapTile("Travel", "BALLOON_TICKET", "Balloon");
        Intent tile = HotelTileTest.started(homeActivity, FastSkyMainActivity.class);
        return Robolectric.buildActivity(FastSkyMainActivity.class, tile).setup();
    }

    static void clickPositive() {
        CarBookingTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The booking screen from the home's book button, its packages loaded. */
    static SkyTourActivity openBooking(FastSkyMainActivity home) throws Exception {
        SkyBooking.scrollAndTap(home.findViewById(R.id.btn_book));
        Intent started = HotelTileTest.started(home, SkyTourActivity.class);
        assertEquals("1", started.getStringExtra("id"));
        SkyTourActivity tour = Robolectric.buildActivity(SkyTourActivity.class, started).setup().get();
        View next = tour.findViewById(R.id.button_next);
        CarBookingTest.await(() -> tour.findViewById(R.id.action_menu).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, next.getVisibility());
        return tour;
    }

    /** The setup screen that Next (or Edit) opened for a result (2534), up. */
    static SkySetupBookingActivity openSetup(SkyTourActivity tour) {
        ShadowActivity.IntentForResult setup = shadowOf(tour).getNextStartedActivityForResult();
        assertEquals(2534, setup.requestCode);
        assertEquals(SkySetupBookingActivity.class.getName(), setup.intent.getComponent().getClassName());
        return Robolectric.buildActivity(SkySetupBookingActivity.class, setup.intent).setup().get();
    }

    /** The setup's date spinner, once its dates and the selected date's slots have come (SkyBooking.requestsDone). */
    static Spinner dates(SkySetupBookingActivity setup) throws InterruptedException {
        Spinner spinner = setup.findViewById(R.id.date_spinner);
        Spinner trips = setup.findViewById(R.id.trip_spinner);
        CarBookingTest.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0 && trips.getAdapter() != null
                && setup.findViewById(R.id.pickTimeLoading).getVisibility() == View.GONE && SkyBooking.requestsDone());
        return spinner;
    }

    /** Picks the date at position, then waits for its slots (Next enabled). */
    static void pickDate(SkySetupBookingActivity setup, int position) throws InterruptedException {
        SkyBooking.pick(dates(setup), position);
        Spinner trips = setup.findViewById(R.id.trip_spinner);
        CarBookingTest.await(() -> trips.getAdapter() != null && trips.getAdapter().getCount() > 0
                && setup.findViewById(R.id.pickTimeLoading).getVisibility() == View.GONE
                && setup.findViewById(R.id.buttonNext).isEnabled());
    }

    /** Next on the setup screen; its result handed to the booking screen as Android would. */
    static void returnSetup(SkyTourActivity tour, SkySetupBookingActivity setup) {
        CarBookingTest.tap(setup.findViewById(R.id.buttonNext));
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        shadowOf(tour).receiveResult(setup.getIntent(), Activity.RESULT_OK, shadowOf(setup).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBalloonRideBookedFromTheTileShowsInItsDetailAndTheCurrentOrders() throws Exception {
        signInWithCard();
        ActivityController<FastSkyMainActivity> homeController = openFromTile();
        FastSkyMainActivity home = homeController.get();
        RecyclerView current = home.findViewById(R.id.recycler_view_current_orders);
        CarBookingTest.await(() -> home.findViewById(R.id.recycler_view_current_orders).getVisibility() == View.GONE);

        // The package's first page offers the shared basket first; Next opens the setup in mode 0.
        SkyTourActivity tour = openBooking(home);
        CarBookingTest.tap(tour.findViewById(R.id.button_next));
        SkySetupBookingActivity setup = openSetup(tour);
        assertEquals("SHARE", setup.getIntent().getStringExtra("type"));
        assertEquals(0, setup.getIntent().getIntExtra("mode", -1));

        // The second day, its 06:30 slot, two seats.
        pickDate(setup, 1);
        NumberSelectView seats = setup.findViewById(R.id.number_select);
        CarBookingTest.tap(((ViewGroup) seats).getChildAt(2));
        assertEquals(2, seats.getValue());
        returnSetup(tour, setup);
        assertEquals(View.VISIBLE, tour.findViewById(R.id.view_book_button).getVisibility());

        // Book with the session's card: confirmed, the order is made and its detail opens.
        CarBookingTest.tap(tour.findViewById(R.id.sky_tour_book_button));
        clickPositive();
        CarBookingTest.await(tour::isFinishing);
        JsonObject sent = balloon.created.get(0);
        assertEquals(String.valueOf(cardId), sent.get("linkCardId").getAsString());
        assertEquals(2, sent.get("slot").getAsInt());
        assertEquals("SHARE", sent.get("type").getAsString());
        Intent detailIntent = HotelTileTest.started(tour, SkyDetailOrderActivity.class);
        long orderId = balloon.orders.keySet().iterator().next();
        assertEquals(String.valueOf(orderId), detailIntent.getStringExtra("id"));

        SkyDetailOrderActivity detail = Robolectric.buildActivity(SkyDetailOrderActivity.class, detailIntent).setup().get();
        CarBookingTest.await(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertTrue(CarBookingTest.shows(detail.findViewById(R.id.textViewOrderCode), "BL" + orderId));
        assertTrue(CarBookingTest.shows(detail.findViewById(R.id.textViewPackageName), "Bagan sunrise"));
        assertTrue(CarBookingTest.shows(detail.findViewById(R.id.textViewSlot), "2"));
        assertTrue(CarBookingTest.shows(detail.findViewById(R.id.textViewTripSlot), "2/12"));
        assertTrue(CarBookingTest.shows(detail.findViewById(R.id.textViewTripInfo), "2027"));
        assertEquals("*5454", ((android.widget.TextView) detail.findViewById(R.id.textViewPaymentPan)).getText().toString());

        // Back on the balloon home, the current orders hold the ride.
        homeController.pause().resume();
        CarBookingTest.await(() -> current.getVisibility() == View.VISIBLE && current.getAdapter().getItemCount() == 1);
        assertTrue(CarBookingTest.shows(SkyBooking.row(current, 0), "Bagan sunrise"));
        assertTrue(CarBookingTest.shows(SkyBooking.row(current, 0), "BL" + orderId));
    }

    @Test
    public void aBalloonWithNoPackageOnSaleOffersTheRetryDialogNotAnEndlessSpinner() throws Exception {
        signInWithCardOnly();
        balloon.addPackage(1, "SKYTOUR", "Bagan sunrise", 12, 0, 0); // listed, but sold neither way yet
        FastSkyMainActivity home = openFromTile().get();
        SkyBooking.scrollAndTap(home.findViewById(R.id.btn_book));
        SkyTourActivity tour = Robolectric.buildActivity(SkyTourActivity.class, HotelTileTest.started(home, SkyTourActivity.class)).setup().get();
        CarBookingTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && CarBookingTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tour.getString(R.string.internet_connect_error)));
        assertEquals(View.GONE, tour.findViewById(R.id.view_progress).getVisibility());
        CarBookingTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(tour.isFinishing()); // its other button leaves the screen
    }
}
