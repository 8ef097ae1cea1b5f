package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;

import mobi.sytario.fcb.booking.FcbBookingFragment;

/** The car screen up to its book step, for the booking tests that go their own way from there. */
final class CarBookingSteps {

    private CarBookingSteps() {
    }

    /** As CarBookingTest.bookNow up to the book action: West Lake chosen from the device's location, a fare selected. */
    static FcbMainActivity readyToBook(CarBookingTest ride) throws InterruptedException {
        ride.places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        ride.places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        ride.booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.0290, 105.8530);
        FcbMainActivity activity = ride.openCarScreen();
        BookingViewModel model = activity.getViewModel();
        CarBookingTest.chooseDestination(activity, "West Lake");
        CarBookingTest.await(() -> model.getItemCount().get() == 1 && model.getServiceOption().get() != null);
        assertEquals("SEATS4", model.getServiceOption().get().getType());
        return activity;
    }

    /** The booking panel's actions, for the tests that reach them past its buttons. */
    static FcbBookingFragment.BookingActions actions(FcbMainActivity activity) {
        FcbBookingFragment panel = (FcbBookingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.booking_fragment);
        return panel.new BookingActions();
    }
}
