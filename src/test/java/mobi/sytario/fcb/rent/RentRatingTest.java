package mobi.sytario.fcb.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fcb.rent.activities.FastRentDetailActivity;
import mobi.sytario.mama.R;

/** The passenger rates a finished rental from its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class RentRatingTest {

    @Test
    public void ratingAFinishedRentalSendsTheStarsAndComment() throws Exception {
        RentBookingTest booked = new RentBookingTest();
        String key = booked.bookedWithDriver();
        booked.rent.finish(key);

        FastRentDetailActivity detail = RentSwapDriverTest.open(key);
        View shown = detail.getWindow().getDecorView();
        CarBookingTest.await(() -> CarBookingTest.shows(shown, "Nguyen Van An"));

        // choosing stars (a tap at the bar's middle gives 3) names them and offers the comment box and submit button
        RatingBar stars = detail.findViewById(R.id.ratingBarInput);
        scrollTo(stars);
        CarBookingTest.tap(stars);
        TextView label = detail.findViewById(R.id.ratingLabel);
        assertEquals(detail.getString(2131952453), label.getText().toString());
        EditText comment = detail.findViewById(R.id.comment);
        View submit = detail.findViewById(R.id.submitButton);
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertEquals(View.VISIBLE, submit.getVisibility());
        comment.setText("Careful driver, clean car");
        scrollTo(submit);
        CarBookingTest.tap(submit);

        // the vote reaches the rental; the screen locks the stars, shows the comment and closes
        CarBookingTest.await(detail::isFinishing);
        JsonObject rated = booked.rent.request(key);
        assertEquals("3", rated.get("rating").getAsString());
        assertEquals("Careful driver, clean car", rated.get("commentRating").getAsString());
        assertTrue(stars.isIndicator());
        assertEquals(3f, stars.getRating(), 0f);
        assertEquals(View.GONE, comment.getVisibility());
        assertEquals(View.GONE, submit.getVisibility());
        assertEquals("Careful driver, clean car", label.getText().toString());
    }

    /** Scrolls the detail until view shows whole, as a swipe does. */
    static void scrollTo(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }
}
