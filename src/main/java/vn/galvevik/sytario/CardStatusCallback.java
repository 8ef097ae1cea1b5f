/*
 * Updates the shared static CardDetailActivity.card and the screen when a status change is
 * confirmed. Activation and deactivation write the new status string before showStatus reads it
 * back, and they relabel the make-default button. Deletion only sets the result and leaves through
 * onBackPressed.
 */
package vn.galvevik.sytario;

import android.app.Activity;
import app.settings.LinkCardService;

/**
 * Applies a confirmed status change to the static card and sets RESULT_OK for the caller.
 */
class CardStatusCallback implements LinkCardService.LinkCardListener {
    final CardDetailActivity activity;

    CardStatusCallback(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivated() {
        // The status is written first so that showStatus displays the new value.
        CardDetailActivity.card.setStatus("ACTIVE");
        this.activity.showStatus(CardDetailActivity.card.getStatus());
        this.activity.btn_make_default.setText(this.activity.getString(2131952083));
        this.activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDeactivated() {
        CardDetailActivity.card.setStatus("INACTIVE");
        this.activity.showStatus(CardDetailActivity.card.getStatus());
        this.activity.btn_make_default.setText(this.activity.getString(2131952021));
        this.activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDeleted() {
        // setResult has to come before onBackPressed, because the result is delivered when the
        // activity finishes.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.onBackPressed();
    }
}
