/*
 * Runs the first step of booking a wedding package. onCreate reads an optional discount and a
 * title from the intent, disables the next button, hooks a listener to the setup fragment, and
 * requests the package whose id came in the intent. The response is parsed as a list of packages,
 * and its first element is given to the fragment to load dates. Tapping next sends the package,
 * the discount and the booking data as JSON to step two for result 8501. An OK result opens the
 * order detail for the returned id and closes this screen.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.fragments.SetupBookingFragment;
import mobi.sytario.fastsky.objects.Discount;
import mobi.sytario.fastsky.objects.FastSkyPackage;
import mobi.sytario.fastsky.objects.SetupBookingData;

import org.json.JSONObject;

import app.config.HttpRequest;
import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.ToolBarHelper;

public class SkyWeddingActivity extends BaseActivity {

    @BindView(mobi.sytario.mama.R.id.loadingView)
    View loadingView;

    @BindView(R.id.mButtonNext)
    View mButtonNext;

    private FastSkyPackage fastSkyPackage;
    private mobi.sytario.fastsky.fragments.SetupBookingFragment setupBookingFragment;

    /**
     * Set once step two has been started, so repeated taps start nothing more; onResume clears it
     * when the user comes back.
     */
    private boolean nextClicked;

    /**
     * Comes in under the data extra and is passed to step two unchanged; it stays null if the
     * extra is absent or of another type.
     */
    private Discount discount;

    /**
     * On error, a dialog's confirm button calls this method again and its other button finishes
     * the activity. onSuccess reads fastSkyPackage, which in this class is assigned only inside
     * validate.
     */
    private void loadPackage() {
        try
        {
            JSONObject data = new JSONObject();
            data.put("id", getIntent().getStringExtra("id"));


            new HttpRequest("cfsk.sc.get-by-id", data, new HttpRequest.Callback(){
                {
                    new ArrayList<>();
                }

                @Override
                public void onSuccess() {
                    loadingView.setVisibility(View.GONE);
                    setupBookingFragment.loadDatesForPackage(fastSkyPackage, "NOW");
                }

                @Override
                public void onError(int httpStatus, String errorString) {
                    AlertDialogUtils.createConfirmDialog(SkyWeddingActivity.this, getString(R.string.connectionError),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadPackage();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }

                @Override
                public void onCancel() {
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean validate(Object responseData) {
                    try{
                        com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                        Type listType = (new com.google.gson.reflect.TypeToken<List<FastSkyPackage>>() {

                        }).getType();
                        List<FastSkyPackage> data = jsonParser.fromJson(responseData.toString(), listType);
                        if (data.get(0) != null) {
                            fastSkyPackage = data.get(0);
                            return true;
                        }else{
                            return false;
                        }
                    }catch(Exception ex){
                        return false;
                    }
                }
            }).start4();
        }
        catch(Exception ex)
        {

        }
    }

    @OnClick(R.id.mButtonNext)
    public void onClickNext()
    {
        try
        {
            if (!nextClicked) {
                // With no allowed time slot there is nothing to book, so the tap is ignored and
                // nextClicked stays false.
                if (setupBookingFragment.getBookingData().getListAllowTimeSlot().isEmpty())
                    return;
                nextClicked = true;

                FastSkyPackage fastSkyPackage = this.fastSkyPackage;

                Discount discount = this.discount;

                SetupBookingData bookingData = setupBookingFragment.getBookingData();

                Intent intent = new Intent(this, SkyWeddingStep2Activity.class);
                intent.putExtra("package", fastSkyPackage);
                intent.putExtra("discount", discount);
                // The booking data goes as a JSON string, which step two parses back with Gson;
                // the package and discount go as Serializable extras.
                intent.putExtra("setupBookingData", new com.google.gson.Gson().toJson(bookingData));


                // The request code 8501 is the one matched in onActivityResult.
                startActivityForResult(intent, 8501);
            }
        }
        catch(Exception ex)
        {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sky_wedding_booking);
        ButterKnife.bind(this);

        new ProgressHelper(this);

        try{
            // The cast sits in a try, so an extra of another type leaves discount null instead of
            // crashing onCreate.
            discount = (Discount) getIntent().getSerializableExtra("data");
        }catch (Exception ex){}

        new ToolBarHelper(this).setTitle(getIntent().getStringExtra("name"));

        // Next starts disabled; this class never enables it, so any enabling comes through the
        // listener registered on the fragment below.
        mButtonNext.setEnabled(false);

        // The fragment has to be assigned before loadPackage runs, because onSuccess calls
        // loadDatesForPackage on it.
        setupBookingFragment = (SetupBookingFragment) getSupportFragmentManager().findFragmentById(R.id.setupBookingFragment);
        setupBookingFragment.setVisibilityListener(new SkyWeddingNextButtonListener(this));

        loadPackage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nextClicked = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 8501){
                try
                {
                    // A missing id extra gives 0, which is passed on as "0"; a null data intent
                    // throws, the catch swallows it, and this screen stays open.
                    long orderId = data.getLongExtra("id", 0);
                    SkyDetailOrderActivity.start(this, String.valueOf(orderId));

                    // Finishing here means going back from the order detail does not return to the
                    // booking form.
                    finish();
                }
                catch(Exception ex)
                {

                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
