/*
 * Hosts a booking setup fragment and returns its choices to the caller. onCreate disables the next
 * button and lets the fragment enable or disable it through its availability listener. It then
 * fills the fragment either from a JSON snapshot or from a package whose dates it loads. Tapping
 * next returns the fragment's bundle with RESULT_OK and closes the screen, but only when at least
 * one allowed time slot exists.
 */
package mobi.sytario.fastsky.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.fragments.SetupBookingFragment;
import mobi.sytario.fastsky.objects.FastSkyPackage;
import mobi.sytario.fastsky.objects.SetupBookingData;

import vn.galvevik.sytario.ToolBarHelper;

import app.viewmodel.JsonParser;

public class SkySetupBookingActivity extends BaseActivity {

    private SetupBookingFragment setupFragment;

    @BindView(mobi.sytario.mama.R.id.button_next)
    View mButtonNext;

    @OnClick(mobi.sytario.mama.R.id.button_next)
    public void onClickNext() {
        try {
            SetupBookingData data = setupFragment.getBookingData();

            // An empty slot list keeps the screen open; any exception, such as null booking data,
            // is swallowed and nothing is returned.
            if (!data.getListAllowTimeSlot().isEmpty()) {
                Intent intent = new Intent();
                intent.putExtras(setupFragment.toBundle());

                setResult(RESULT_OK, intent);

                finish();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sky_activity_setup_booking);

        ButterKnife.bind(this);

        ToolBarHelper helper = new ToolBarHelper(this);
        helper.setTitleRes(R.string.title_activity_setup_booking);

        String type = getIntent().getStringExtra("type");

        mButtonNext.setEnabled(false);

        setupFragment = (SetupBookingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_setup_booking);
        setupFragment.setVisibilityListener(new SetupBookingFragment.FlightAvailabilityListener() {
            @Override
            public void onFlightAvailabilityChanged(boolean isVisible) {
                mButtonNext.setEnabled(isVisible);
            }
        });

        int mode = getIntent().getIntExtra("mode", 0);

        // The "data" extra holds a JSON string in mode 1 and a serialized FastSkyPackage in any
        // other mode, so callers must match the mode to the data type; "type" is passed on either
        // way.
        if (mode == 1) {
            JsonParser parser = new JsonParser();
            SetupBookingData data = parser.parse(getIntent().getStringExtra("data"), SetupBookingData.class);

            setupFragment.restoreState(data, type);

        } else {
            FastSkyPackage destination = (FastSkyPackage) getIntent().getSerializableExtra("data");


            setupFragment.loadDatesForPackage(destination, type);


        }
    }
}
