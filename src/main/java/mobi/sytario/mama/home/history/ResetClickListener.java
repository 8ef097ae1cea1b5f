/*
 * Dialog button that cancels the activity's current trip by its tripId and then closes the dialog.
 */
package mobi.sytario.mama.home.history;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

class ResetClickListener implements View.OnClickListener {
  
  final Dialog dialog;
  final HistoryDetailActivity activity;
  
  ResetClickListener(HistoryDetailActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view) {
    HistoryDetailActivity activity = this.activity;
    HistoryDetailActivity.cancelTrip(activity, activity.tripId);
    dialog.dismiss();
  }
}
