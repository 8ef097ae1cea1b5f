package mobi.sytario.mama.memberpack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.Card;
import app.session.DataCache;
import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;
import stubs.BackendStub;
import stubs.HistoryHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class PackagePurchaseTest {

    @Test
    public void aPackageBoughtWithACardShowsInThePurchasedList() throws Exception {
        HistoryHandlers history = HistoryHandlers.install(BackendStub.start());
        history.addPackage("", 5, "Gold 30", 99000, 30);
        new Gson().fromJson("{\"sytarioId\": 7, \"grPassengerId\": 70}", UserProfile.class).save();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\": \"vn\", \"zid\": \"1\"}"));
        PackageItem item = new Gson().fromJson("{\"packageId\": 5, \"title\": \"Gold 30\", \"price\": 99000}", PackageItem.class);

        ConfirmPayActivity pay = Robolectric.buildActivity(ConfirmPayActivity.class,
                new Intent().putExtra("data", item)).setup().get();
        CarBookingTest.tap(pay.findViewById(R.id.confirm_pay_card));
        Card card = new Gson().fromJson("{\"cardId\": 31, \"pan\": \"4111111111111111\"}", Card.class);
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("card", card));
        CarBookingTest.tap(pay.findViewById(R.id.confirm_pay_button));
        DialogFragment confirm = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("TextDialog");
        CarBookingTest.tap(confirm.getView().findViewById(R.id.fg_dialog_positive_button));
        CarBookingTest.await(() -> pay.getSupportFragmentManager().findFragmentByTag("PayDoneDialog") != null);

        PackageActivity packages = Robolectric.buildActivity(PackageActivity.class).setup().get();
        CarBookingTest.tap(packages.getWindow().getDecorView(), packages.getString(R.string.sytario_package_tabbar_purchased_package_title));
        RecyclerView purchased = (RecyclerView) packages.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        CarBookingTest.await(() -> purchased.getChildCount() > 0 && !purchased.isLayoutRequested());
        assertEquals(1, purchased.getAdapter().getItemCount());
        assertEquals("Gold 30", ((TextView) purchased.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
    }
}
