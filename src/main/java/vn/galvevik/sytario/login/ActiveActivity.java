/*
 * Screen where a passenger enters a five-character activation code. onCreate binds the views and
 * wires the toolbar. It enables the next button only while the field holds exactly five characters
 * and reads the passenger id from the "id" extra. onClickNext locks the form and sends the code
 * through ActiveCodeCallback. That callback either finishes with RESULT_OK or unlocks the form and
 * shows the error.
 */
package vn.galvevik.sytario.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.sytario.core.BaseActivity;

import api.IssueLoader;

import vn.galvevik.sytario.R;
import vn.galvevik.sytario.ToolBarHelper;

public class ActiveActivity extends BaseActivity {
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.view_loading)
    View loadingView;
    @BindView(R.id.next_button)
    Button nextButton;
    /**
     * Starts empty and is replaced in onCreate by the "id" extra, which is null when the extra is
     * missing. ActiveCodeCallback sends this value as passengerId.
     */
    String passengerId = "";
    @BindView(R.id.text_view_error)
    TextView textViewError;

    @Override
    public void onBackPressed() {
        // Backing out tells the caller the activation was not completed.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @OnClick
    void onClickNext() {
        String code = this.editText.getText().toString();
        this.textViewError.setText("");
        // A code of any other length, e.g. "1234", returns without a request or any message.
        if (!TextUtils.isEmpty(code) && code.length() == 5) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.nextButton.setVisibility(View.GONE);
            this.editText.setEnabled(false);
            try {
                new IssueLoader(new ActiveCodeCallback(this, code)).load();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_active);
        ButterKnife.bind(this);
        new ToolBarHelper(this, findViewById(android.R.id.content));
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    // The button state follows every edit: 5 characters enable next, while 4 or 6
                    // disable it. Any edit also clears the last error.
                    if (charSequence.length() == 5) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                    textViewError.setText("");
                } catch (Exception ignored) {
                }
            }
        });
        this.passengerId = getIntent().getStringExtra("id");
    }
}
