package app.fare;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class FareResourcesTest {

    @Test
    public void nameAndIconsComeFromTheBottomsheetSplit() {
        Context context = RuntimeEnvironment.getApplication();
        Fare fare = Fare.bikeFare();
        assertEquals("Fast bike", fare.getLocalizedName(context));
        // The selected icon takes the base's colorPrimary, so the split's reference into the base resolves too.
        assertEquals(context.getColor(mobi.sytario.mama.R.color.colorPrimary),
                ((GradientDrawable) fare.getIconDrawable(true)).getColor().getDefaultColor());
        assertEquals(0xFFBDBDBD, ((GradientDrawable) fare.getIconDrawable(false)).getColor().getDefaultColor());
    }
}
