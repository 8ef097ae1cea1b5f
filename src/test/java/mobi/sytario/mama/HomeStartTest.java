package mobi.sytario.mama;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Before
    public void setUp() throws Exception {
        StartPath.prepare();
    }

    @Test
    public void phoneNumberAndTheIssuedOtpLeadToTheHomeTabs() throws Exception {
        Activity home = StartPath.signIn(toOtp -> { });

        ViewPager pager = home.findViewById(R.id.pager);
        StartPath.await(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_tab).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_splash).getVisibility());

        // the system config turns on the settings rows a new user needs
        pager.setCurrentItem(3);
        StartPath.await(() -> home.findViewById(R.id.tv_payment_method) != null);
        for (int row : new int[] {R.id.tv_profile_info, R.id.tv_payment_method, R.id.tv_support, R.id.tv_refer}) {
            assertEquals(View.VISIBLE, home.findViewById(row).getVisibility());
        }
    }
}
