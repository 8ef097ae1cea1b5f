/*
 * Books a wedding flight package through one setup screen and a follow-up activity. onCreate reads
 * the voucher and title from the intent, attaches SetupBookingFragment and calls loadPackage.
 * loadPackage fetches the package for the intent's id and initializes the fragment with it in
 * "NOW" mode. Next passes the package, the voucher and the fragment's booking as JSON to
 * SkyWeddingStep2Activity under request code 8501. An OK result carries an order id, which opens
 * SkyDetailOrderActivity and closes this screen.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import app.config.HttpRequest;
import app.viewmodel.JsonParser;
import com.google.gson.reflect.TypeToken;
import mobi.sytario.balloon.R;
import mobi.sytario.balloon.fragments.SetupBookingFragment;
import mobi.sytario.balloon.objects.BookingSelection;
import mobi.sytario.balloon.objects.SkyPackage;
import mobi.sytario.balloon.objects.Voucher;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.ToolBarHelper;

public class SkyWeddingActivity extends BaseActivity {
	private SetupBookingFragment setupFragment;
	private SkyPackage selectedPackage;
	private Voucher discount;
	/**
	 * Set by onClickNext and cleared in onResume, so repeated taps before this screen returns are
	 * ignored.
	 */
	private boolean submitting;

	@BindView(R.id.view_loading)
	View loadingView;

	@BindView(R.id.button_next)
	View mButtonNext;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == 8501){
			try{
				// A missing id extra yields 0, which is passed on as "0". For example, id 42 opens
				// the detail screen for "42".
				long id = data.getLongExtra("id", 0);
				SkyDetailOrderActivity.start(this, String.valueOf(id));
				finish ();
			}catch (Exception e){}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick
	public void onClickNext() {
		try {
			if (!submitting) {
				// The flag is set before the time-slot check. When the list is empty, nothing
				// starts and further taps stay ignored until onResume.
				submitting = true;
				if (!setupFragment.getBooking().getListAllowTimeSlot().isEmpty()) {
					SkyPackage pkg = selectedPackage;
					Voucher discount = this.discount;

					BookingSelection setupBookingData = setupFragment.getBooking();
					Intent intent = new Intent(this, SkyWeddingStep2Activity.class);

					intent.putExtra("package", pkg);
					intent.putExtra("discount", discount);
					// The booking selection travels as JSON, while the package and voucher are
					// passed as extras directly.
					intent.putExtra("setupBookingData", new JsonParser().toJson(setupBookingData));

					startActivityForResult(intent,8501);
				}
			}
		} catch (Exception ignored) {

		}
	}

	// Call api
	private void loadPackage() {
		try {
			JSONObject o = new JSONObject();
			o.put("id", getIntent().getStringExtra("id"));
			// Each call builds a fresh callback. Retry in the error dialog calls loadPackage
			// again, and the other button finishes the screen.
			HttpRequest request = new HttpRequest("chab.sc.get-by-id", o, new HttpRequest.Callback() {
				List<SkyPackage> query = new ArrayList<>();

				@Override
				public void onSuccess() {
					loadingView.setVisibility(View.GONE);
					// selectedPackage was set by validate from the first element of the response.
					setupFragment.initialize(selectedPackage, "NOW");
				}

				@Override
				public void onError(int code, String message) {
					AlertDialogUtils.createConfirmDialog(
							SkyWeddingActivity.this,
							SkyWeddingActivity.this.getString(R.string.internet_connect_error),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadPackage();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SkyWeddingActivity.this.finish();
						}
					}).show();
				}

				@Override
				public void onCancel() {
					loadingView.setVisibility(View.VISIBLE);
				}

				@Override
				public boolean validate(Object o) {
					try {
						List<SkyPackage> body = new JsonParser().fromJson(o.toString(), (new TypeToken<List<SkyPackage>>() {

                        }).getType());
                        // Only the first package of the response is used. An empty list makes
                        // get(0) throw, and the catch turns that into false.
                        if(body.get(0) != null){selectedPackage = body.get(0); return true;}else{return false;}
					} catch (Exception e) {
                        return false;
                    }
                }
			});
			
			request.start4();
		}catch (Exception e){

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sky_wedding);

		ButterKnife.bind(this);
		new ProgressHelper(this);
		try {
			// A missing or mistyped voucher extra leaves discount null.
			discount = (Voucher) getIntent().getSerializableExtra("data");
		} catch (Exception e) {}

		new ToolBarHelper(this).setTitle(getIntent().getStringExtra("name"));
		// Next starts disabled.
		mButtonNext.setEnabled(false);

		setupFragment = (SetupBookingFragment) getSupportFragmentManager().findFragmentById(R.id.setup_booking_fragment);
		// SkyWeddingSetupListener is given this activity so the fragment's events can reach it.
		setupFragment.setListener(new SkyWeddingSetupListener(this));
		// loadPackage runs after setupFragment is assigned because its onSuccess initializes that
		// fragment.
		loadPackage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		submitting = false;
	}
}
