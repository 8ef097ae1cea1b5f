/*
 * Hosts SetupBookingFragment so the user can pick a booking, and returns the picked values to the
 * calling activity. onCreate keeps the next button disabled until the fragment reports
 * availability through its listener. It then either restores a previous selection, when mode is 1,
 * or starts from a SkyPackage. onClickNext returns the fragment's saved bundle with RESULT_OK and
 * closes the screen, but only when the booking has allowed time slots.
 */
package mobi.sytario.balloon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.fragments.SetupBookingFragment;
import mobi.sytario.balloon.objects.BookingSelection;
import mobi.sytario.balloon.objects.SkyPackage;
import mobi.sytario.core.BaseActivity;

import vn.galvevik.sytario.ToolBarHelper;

public class SkySetupBookingActivity extends BaseActivity {

    @BindView(R.id.buttonNext)
    View mButtonNext;

    /**
     * Looked up from the layout by id in onCreate; null until then.
     */
    private SetupBookingFragment setupFragment;

    @OnClick
    public void onClickNext() {
        try {
            // An empty slot list, or any exception such as a missing booking, leaves the screen
            // open with no result set.
            if (!setupFragment.getBooking().getListAllowTimeSlot().isEmpty()) {
                Intent details = new Intent();
                details.putExtras(setupFragment.saveToBundle());
                setResult(RESULT_OK, details);
                finish();
            }
        } catch (Exception ignored) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_booking_sky);
        ButterKnife.bind(this);
        new ToolBarHelper(this).setTitleRes(R.string.trip_make_a_booking_page);
        String type = getIntent().getStringExtra("type");

        // Setup trip selection
        mButtonNext.setEnabled(false);
        setupFragment = (SetupBookingFragment) getSupportFragmentManager().findFragmentById(R.id.setupFragment);
        setupFragment.setListener(new SetupBookingFragment.AvailabilityListener() {
            @Override
            public void onAvailabilityChanged(boolean ready) {
                mButtonNext.setEnabled(ready);
            }
        });
        // The "data" extra has a different type per mode: a Gson JSON string of a BookingSelection
        // when mode is 1, and a serialized SkyPackage otherwise. A missing mode extra counts as 0.
        if (getIntent().getIntExtra("mode", 0) == 1) {
            BookingSelection selection = new com.google.gson.Gson().fromJson(getIntent().getStringExtra("data"), BookingSelection.class);
            setupFragment.restore(selection, type);
        } else {
            SkyPackage skyPackage = (SkyPackage) getIntent().getSerializableExtra("data");
            setupFragment.initialize(skyPackage, type);
        }
    }
}
