package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.home.HomeActivity;

/**
 * The language list opened by its intent: a language not installed yet is requested from split
 * install (toast, no restart); once installed, picking it saves it and restarts into HomeActivity,
 * whose screens and the application are then in that language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class LangActivityTest {

    @Test
    public void aLanguageIsInstalledFirstThenSavedAndTheAppRestarts() throws Exception {
        Intent intent = new Intent(FastMamaApplication.getInstance(), LangActivity.class);
        LangActivity screen = Robolectric.buildActivity(LangActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.lang_list);
        CarBookingTest.await(() -> list.getChildCount() == 3);
        View vietnamese = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ti\u1ebfng Vi\u1ec7t", ((TextView) vietnamese.findViewById(R.id.lang_name)).getText().toString());
        // the app's own language (lang_code "en") is the checked row
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cancel_reason_check).getVisibility());

        CarBookingTest.tap(vietnamese);
        assertEquals(screen.getString(R.string.install_module_started), ShadowToast.getTextOfLatestToast());
        assertTrue(FastMamaApplication.getInstance().getSplitInstallManager().getInstalledLanguages().contains("vi"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        CarBookingTest.tap(vietnamese);
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("vi", FastMamaApplication.getInstance()
                .getSharedPreferences("mobi.sytario.core.settings", Context.MODE_PRIVATE).getString("language", null));

        // the screens started after the restart are in the saved language, checked in the list, and so is the
        // application, whose context the directions request reads its language from
        assertEquals("vi", FastMamaApplication.getInstance().getApplicationContext().getString(R.string.lang_code));
        LangActivity restarted = Robolectric.buildActivity(LangActivity.class, intent).setup().get();
        assertEquals("vi", restarted.getString(R.string.lang_code));
        assertEquals("vi", restarted.getString(R.string.lang_config));
        RecyclerView again = restarted.findViewById(R.id.lang_list);
        CarBookingTest.await(() -> again.getChildCount() == 3);
        assertEquals(View.VISIBLE, again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancel_reason_check).getVisibility());
    }
}
