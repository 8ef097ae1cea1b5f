/*
 * Makes the tapped row the sheet's selected reason and redraws every row, so only that row shows
 * its check mark.
 */
package mobi.sytario.fcb.smb;

import android.view.View;

class ReasonClickListener implements View.OnClickListener {
    final CancelReasonSheet.ReasonAdapter.ReasonViewHolder holder;
    final CancelReasonSheet.ReasonAdapter adapter;

    ReasonClickListener(CancelReasonSheet.ReasonAdapter.ReasonViewHolder reasonViewHolder, CancelReasonSheet.ReasonAdapter reasonAdapter) {
        this.holder = reasonViewHolder;
        this.adapter = reasonAdapter;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the cancel button is disabled, which is the case while a cancel
        // request is running.
        if (adapter.getSheet().cancelButton.isEnabled()) {
            adapter.getSheet().selectedIndex = holder.getAdapterPosition();
            adapter.notifyDataSetChanged();
        }
    }
}
