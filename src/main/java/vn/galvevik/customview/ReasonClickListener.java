/*
 * A row click handler for the cancel-reason list. It records the tapped row's adapter position as
 * the selected index and rebinds every row so the check icon moves.
 */
package vn.galvevik.customview;

import android.view.View;

class ReasonClickListener implements View.OnClickListener {

    final CancelReasonSheet.ReasonAdapter.ReasonViewHolder holder;

    final CancelReasonSheet.ReasonAdapter adapter;

    ReasonClickListener(CancelReasonSheet.ReasonAdapter.ReasonViewHolder holder, CancelReasonSheet.ReasonAdapter adapter) 
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the confirm button is disabled, which happens while a cancel
        // request runs.
        if (adapter.getSheet().cancelButton.isEnabled()) {
            var sheet = adapter.getSheet();
            sheet.selectedIndex = this.holder.getAdapterPosition();
            adapter.notifyDataSetChanged();
        }
    }
}
