package vn.galvevik.sytario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import mobi.sytario.core.FastMamaApplication;
import stubs.BackendStub;
import stubs.RestHandlers;
import vn.galvevik.customview.MessageDialog;

/**
 * HomeNotify's version check on a main screen: a forced release newer than the installed version
 * code (1) shows the update dialog, which can't be put off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class HomeNotifyTest {

    /** A main screen of the kind HomeNotify is the base of. */
    public static class MainScreen extends HomeNotify {
        @Override
        public void setupViews() {
            screenType = "TYPE_SCREEN_MAIN";
        }
    }

    @Test
    public void aForcedNewerReleaseShowsTheUpdateDialog() throws Exception {
        RestHandlers rest = RestHandlers.install(BackendStub.start());
        rest.release(2, "Faster booking", "market://details?id=mobi.sytario.mama", true);
        Robolectric.buildActivity(MainScreen.class, new Intent(FastMamaApplication.getInstance(), MainScreen.class)).setup();

        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !(ShadowDialog.getLatestDialog() instanceof MessageDialog) && java.time.Instant.now().isBefore(end); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof MessageDialog);
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
    }
}
