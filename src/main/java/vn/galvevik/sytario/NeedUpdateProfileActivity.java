/*
 * Asks the user to update their profile through two click handlers that each close the screen, and
 * only the update handler sets RESULT_OK. If setting the layout throws, the activity finishes at
 * once.
 */
package vn.galvevik.sytario;

import android.os.Bundle;
import android.view.View;

import mobi.sytario.core.BaseActivity;

public class NeedUpdateProfileActivity extends BaseActivity {
    public NeedUpdateProfileActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.setContentView(2131558457);
        } catch (Exception e) {
            this.finish();
        }

    }

    public void onClickSkip(View view) {
        this.finish();
    }

    public void onClickUpdateProfile(View view) {
        // Skip finishes without a result, which reaches the caller as RESULT_CANCELED.
        this.setResult(RESULT_OK);
        this.finish();
    }
}
