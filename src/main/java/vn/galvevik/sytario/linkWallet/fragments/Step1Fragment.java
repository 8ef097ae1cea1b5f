/*
 * Collects the phone number for wallet linking. The field starts with the current profile's mobile
 * and is checked against a pattern on Next or on the keyboard's done action. A valid number starts
 * a SendPhoneCallback request through IssueLoader. While it runs, the loader is shown, the button
 * hidden and the input disabled, and the callback reverses this. Typing clears any shown error.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.view.inputmethod.EditorInfo;
import api.IssueLoader;
import app.session.UserProfile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.regex.Pattern;

import vn.galvevik.sytario.R;

public class Step1Fragment extends Fragment {
    @BindView(R.id.vimo_input)
    EditText editText;
    @BindView(R.id.vimo_next)
    Button nextButton;
    @BindView(R.id.vimo_loading)
    View loadingView;
    @BindView(R.id.vimo_error)
    TextView textViewError;
    /**
     * Set by LinkVimoActivity. Step1Listener declares no methods, so SendPhoneCallback casts this
     * to LinkVimoActivity to reach showOtpStep.
     */
    Step1Listener listener;

    public Step1Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558532, container, false);
        ButterKnife.bind(this, view);
        this.nextButton.setOnClickListener(this.nextClickListener);
        this.editText.setText(UserProfile.getCurrent().getMobile());
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clears only a non-empty error, so ordinary edits do not reset the text each
                // time.
                if (!TextUtils.isEmpty(Step1Fragment.this.textViewError.getText().toString())) {
                    Step1Fragment.this.textViewError.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The done action submits the same way as the Next button. Other actions keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Step1Fragment.this.nextClickListener.onClick(textView);
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }

    /**
     * A field initializer, so it is assigned at construction and is non-null when onCreateView
     * installs it, even though it is declared below.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String phone = Step1Fragment.this.editText.getText().toString();
            Step1Fragment.this.textViewError.setText("");
            // Accepts an optional leading "+" followed by 9 to 17 digits and nothing else.
            // "+84123456789" passes, while "12345678" (8 digits) and "0901-234-567" fail.
            if (!TextUtils.isEmpty(phone) && Pattern.compile("^[+]?[0-9]{9,17}$").matcher(phone).matches()) {
                Step1Fragment.this.loadingView.setVisibility(View.VISIBLE);
                Step1Fragment.this.nextButton.setVisibility(View.GONE);
                Step1Fragment.this.editText.setEnabled(false);
                // Stripped here, so the callback gets digits only: "+84123456789" becomes
                // "84123456789".
                String mobile = phone.replace("+", "");
                try {
                    (new IssueLoader(new SendPhoneCallback(Step1Fragment.this, mobile))).execute();
                } catch (Exception ignored) {
                }
            } else {
                // Invalid input only shows a toast; the error text stays empty because it was
                // cleared above.
                Toast.makeText(Step1Fragment.this.getContext(), 2131952427, Toast.LENGTH_SHORT).show();
            }

        }
    };

    public void setListener(Step1Listener listener) {
        this.listener = listener;
    }

    public interface Step1Listener {
    }
}
