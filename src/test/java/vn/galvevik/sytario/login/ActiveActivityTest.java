package vn.galvevik.sytario.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;
import stubs.RestHandlers;
import vn.galvevik.sytario.R;

/**
 * The activation screen opened by its intent with the passenger's id: a code of the wrong length
 * is not sent; a wrong code shows the backend's message and the screen stays; the code the backend
 * issued activates the passenger and answers RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class ActiveActivityTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !done.getAsBoolean() && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theIssuedCodeActivatesThePassenger() throws Exception {
        RestHandlers rest = RestHandlers.install(BackendStub.start());
        String code = rest.issueActivationCode("4711");
        Intent intent = new Intent(FastMamaApplication.getInstance(), ActiveActivity.class).putExtra("id", "4711");
        ActiveActivity screen = Robolectric.buildActivity(ActiveActivity.class, intent).setup().get();
        EditText field = screen.findViewById(R.id.edit_text);

        field.setText(code.substring(0, 4));
        assertFalse(screen.findViewById(R.id.next_button).isEnabled());
        screen.onClickNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.isEnabled());
        assertFalse(rest.activated.contains("4711"));

        field.setText((code.startsWith("A") ? "B" : "A") + code.substring(1));
        CarBookingTest.tap(screen.findViewById(R.id.next_button));
        await(field::isEnabled);
        assertEquals("The activation code is not correct.", ((TextView) screen.findViewById(R.id.text_view_error)).getText().toString());
        assertFalse(screen.isFinishing());

        field.setText(code);
        CarBookingTest.tap(screen.findViewById(R.id.next_button));
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(rest.activated.contains("4711"));
    }
}
