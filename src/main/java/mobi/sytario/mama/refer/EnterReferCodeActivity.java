/*
 * Screen where the user types or scans a referral code and sends it to the server. launch opens it
 * with a shared-element transition and sets a static flag that blocks a second launch until
 * onDestroy clears it. onCreate binds the views, names the transition targets to match launch,
 * enables the apply button only while the text is non-empty, and starts in the input state.
 * Scanning starts ScanReferActivity with request code 2541, and onActivityResult copies its "data"
 * extra into the field. Applying posts the trimmed code through HttpRequest with a
 * ReferApplyCallback, cancelling any earlier request first.
 */
package mobi.sytario.mama.refer;

import app.config.HttpRequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import org.json.JSONObject;

import vn.galvevik.sytario.ToolBarHelper;

public class EnterReferCodeActivity extends BaseActivity {

    /**
     * Shared by all instances: it is true from launch until an instance is destroyed, so repeated
     * taps during the transition open a single screen.
     */
    private static boolean launched = false;

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.edit_text)
    EditText mEditText;

    @BindView(R.id.button_apply)
    Button mApplyButton;

    @BindView(R.id.parent_)
    View mInputView;

    @BindView(R.id.msg_text_view)
    TextView mAppliedTextView;

    private HttpRequest referRequest;

    /**
     * true hides the input container and the apply button and shows mAppliedTextView; false
     * restores the input form. The method is package-private, so other classes in this package can
     * switch the state.
     */
    final void setAppliedState(boolean applied) {
        if (applied) {
            mInputView.setVisibility(View.GONE);
            mApplyButton.setVisibility(View.GONE);
            mAppliedTextView.setVisibility(View.VISIBLE);
        } else {
            mInputView.setVisibility(View.VISIBLE);
            mApplyButton.setVisibility(View.VISIBLE);
            mAppliedTextView.setVisibility(View.GONE);
        }
    }

    public static void launch(final Activity activity, final View iconView, final View backgroundView) {
        if (!launched) {
            launched = true;
            final Intent intent = new Intent(activity, EnterReferCodeActivity.class);
            // The pair names "icon" and "background" must match the transition names set in
            // onCreate, or the animation cannot link the views across the two screens.
            final ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, new Pair<>(iconView, "icon"),
                            new Pair<>(backgroundView, "background"));
            activity.startActivityForResult(intent, 859, optionsCompat.toBundle());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the scan request code is used; setting the text fires the
        // text watcher, which enables apply when the scanned text is non-empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2541) {
                try {
                    mEditText.setText(data.getStringExtra("data"));
                } catch (Exception ex) {

                }
            }
        }
    }

    @OnClick
    public void onClickApply(final View view) {
        // Emptiness is checked before trimming: "  AB12 " is sent as "AB12", while text made only
        // of spaces passes this check and is sent as "".
        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
            final String referCode = mEditText.getText().toString().trim();
            try {

                // Only the latest request is kept, so the earlier one is cancelled before it is
                // replaced, and onDestroy can cancel whatever is current.
                if (referRequest != null) {
                    referRequest.cancel();
                }

                final JSONObject body = new JSONObject();
                body.put("referralCode", referCode);
                referRequest = new HttpRequest("fmm.mur.usr.enter-ref-code", body, new ReferApplyCallback(this, referCode));
                referRequest.start();

            } catch (Exception e) {

            }
        }
    }

    @OnClick
    public void onClickScanQr(final View view) {
        startActivityForResult(new Intent(this, ScanReferActivity.class), 2541);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558438);
        ButterKnife.bind(this);
        ToolBarHelper.showTitle(this, 2131952471);
        ButterKnife.bind(this);

        View v = findViewById(2131362223);
        ViewCompat.setTransitionName(v, "icon");

        v = findViewById(R.id.parent_);
        ViewCompat.setTransitionName(v, "background");

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

                // ignore
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                // The button follows the text: an empty field disables apply, and anything else,
                // even spaces, enables it.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    mApplyButton.setEnabled(false);
                } else {
                    mApplyButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // ignore
            }
        });
        // Each new screen starts in the input state; the confirmation view appears only through
        // setAppliedState(true).
        setAppliedState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static flag lets launch open this screen again.
        launched = false;

        if (referRequest != null) {
            referRequest.cancel();
        }
    }

}
