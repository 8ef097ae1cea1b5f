/*
 * Click handler that closes the dialog it was built with and does nothing else.
 */
package mobi.sytario.mama.home.history;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

class DismissClickListener implements View.OnClickListener {

    final Dialog dialog;

    DismissClickListener(HistoryDetailActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
