package mobi.sytario.fcb.smb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.bottomsheet.R;
import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class ExpiredPackageV2Test {

    /** The broadcast the app's push service sends for a category push with a request key. */
    static void push(String category, String requestKey) {
        Intent intent = new Intent("vn.galvevik.common.firebase.MyFirebaseMessagingService");
        intent.putExtra("category", category);
        intent.putExtra("requestKey", requestKey);
        LocalBroadcastManager.getInstance(FastMamaApplication.getInstance()).sendBroadcast(intent);
    }

    @Test
    public void anExpiredPackagePushForThisRideShowsItsDialog() throws Exception {
        CarBookingV2Test booked = new CarBookingV2Test();
        FcbMainActivityV2 activity = booked.bookNow();
        FragmentManager fm = activity.getSupportFragmentManager();
        push("EXPIRED_PACKAGE", "another-ride");
        CarBookingTest.await(() -> true);
        assertEquals(null, fm.findFragmentByTag("TextDialog")); // a push for another ride is ignored

        push("EXPIRED_PACKAGE", activity.getViewModel().getCurrentRequest().get().getRequestKey());
        CarBookingTest.await(() -> fm.findFragmentByTag("TextDialog") != null && fm.findFragmentByTag("TextDialog").getView() != null);
        TextView title = fm.findFragmentByTag("TextDialog").getView().findViewById(mobi.sytario.mama.R.id.fg_dialog_title);
        assertEquals(activity.getString(R.string.expired_package_title_no_car), title.getText().toString());
    }
}
