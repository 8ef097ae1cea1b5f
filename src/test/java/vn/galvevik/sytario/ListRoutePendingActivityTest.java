package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.mama.R;

@RunWith(RobolectricTestRunner.class)
public class ListRoutePendingActivityTest {

    @Test
    public void payingEveryListedRouteClosesTheList() throws Exception {
        // as HomeLoginController's zone dialog passes PASSENGER_MUST_DONE's routes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListRoutePendingActivity.class).putExtra("list",
                "[{\"routeId\":\"R1\",\"amount\":50000,\"currency\":\"VND\",\"transactionType\":\"CASH\",\"startLocation\":\"A\"},"
                        + "{\"routeId\":\"R2\",\"amount\":20000,\"currency\":\"VND\",\"transactionType\":\"VIMO\"}]");
        ListRoutePendingActivity activity = Robolectric.buildActivity(ListRoutePendingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        CarBookingTest.await(() -> list.getChildCount() == 2 && !list.isLayoutRequested());
        View row = list.getChildAt(0);
        assertEquals("R1", ((TextView) row.findViewById(R.id.tv_route_id)).getText().toString());
        assertEquals("A", ((TextView) row.findViewById(R.id.tv_start)).getText().toString());
        assertEquals(activity.getString(R.string.payment_method_cash), ((TextView) row.findViewById(R.id.tv_typepay)).getText().toString());

        CarBookingTest.tap(row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RideHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R1", detail.getStringExtra("id"));

        for (String routeId : new String[] {"R1", "R2"}) {
            CarBookingTest.await(() -> list.getChildCount() == list.getAdapter().getItemCount() && !list.isLayoutRequested());
            CarBookingTest.tap(list.getChildAt(0).findViewById(R.id.button_pay));
            ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
            assertEquals(29837, pay.requestCode);
            assertEquals(routeId, pay.intent.getStringExtra("route_id"));
            shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("route_id", routeId));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
