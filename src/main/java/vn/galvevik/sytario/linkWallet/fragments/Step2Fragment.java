/*
 * Handles the OTP step. Next or the done action sends the typed code, with this fragment, to
 * ActiveLinkCallback through IssueLoader. While that runs the loader is visible, and
 * clearInputIfIdle checks this so LinkVimoActivity's back handling stays on the page mid-request.
 * The resend text comes from a string resource passed through Utils.fromHtml and has its own click
 * listener.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.common.Utils;
import api.IssueLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.galvevik.sytario.R;

public class Step2Fragment extends Fragment {
    @BindView(R.id.vimo_input)
    EditText editText;
    @BindView(R.id.vimo_next)
    Button nextButton;
    @BindView(R.id.vimo_loading)
    View loadingView;
    @BindView(R.id.vimo_error)
    TextView textViewError;
    @BindView(R.id.vimo_resend)
    TextView textViewResend;
    /**
     * Set together with linkedId by setLinkData before the pager moves here; both are null until
     * then.
     */
    String mobile;
    String linkedId;
    Step2Listener listener;

    public Step2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558533, container, false);
        ButterKnife.bind(this, view);
        this.nextButton.setOnClickListener(this.nextClickListener);
        this.editText.addTextChangedListener(new OtpTextWatcher(this));
        this.editText.setOnEditorActionListener(new Step2EditorActionListener(this));
        this.textViewResend.setText(Utils.fromHtml(this.getString(2131951942)));
        this.textViewResend.setOnClickListener(new OtpSendClickListener(this));
        return view;
    }

    /**
     * Empties the input and returns true only when the loader is hidden. While a request runs, or
     * if the views are not bound yet and an exception is thrown, it returns false and the input is
     * kept.
     */
    public boolean clearInputIfIdle() {
        try {
            if (this.loadingView.getVisibility() != View.VISIBLE) {
                this.editText.setText("");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Step2Fragment.this.textViewError.setText("");
            // Only emptiness is checked, so a non-empty code of any length is sent.
            if (!TextUtils.isEmpty(Step2Fragment.this.editText.getText().toString())) {
                Step2Fragment.this.loadingView.setVisibility(View.VISIBLE);
                Step2Fragment.this.nextButton.setVisibility(View.GONE);
                Step2Fragment.this.editText.setEnabled(false);
                String otp = Step2Fragment.this.editText.getText().toString();
                try {
                    (new IssueLoader(new ActiveLinkCallback(Step2Fragment.this, otp))).execute();
                } catch (Exception ignored) {
                }
            } else {
                // An empty input shows a toast and leaves the form enabled.
                Toast.makeText(Step2Fragment.this.getContext(), 2131952420, Toast.LENGTH_SHORT).show();
            }

        }
    };

    public void setLinkData(String mobile, String linkedId) {
        this.mobile = mobile;
        this.linkedId = linkedId;
    }

    public void setListener(Step2Listener listener) {
        this.listener = listener;
    }

    public interface Step2Listener {
    }
}
