package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;

/** The profile prompt opened by its intent: update answers RESULT_OK, skip closes it without a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class NeedUpdateProfileActivityTest {

    NeedUpdateProfileActivity open() {
        Intent intent = new Intent(FastMamaApplication.getInstance(), NeedUpdateProfileActivity.class);
        return Robolectric.buildActivity(NeedUpdateProfileActivity.class, intent).setup().get();
    }

    @Test
    public void updateAnswersOkAndSkipCancels() {
        NeedUpdateProfileActivity update = open();
        CarBookingTest.tap(update.findViewById(R.id.button_update_profile));
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

        NeedUpdateProfileActivity skip = open();
        CarBookingTest.tap(skip.findViewById(R.id.button_skip));
        assertTrue(skip.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(skip).getResultCode());
    }
}
