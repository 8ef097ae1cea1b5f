/*
 * Reacts to the schedule-success dialog by leaving the map screen. Cancel first opens
 * HistoryActivity with extra_tab set to 1 and then finishes the current activity, while confirm
 * only finishes it.
 */
package vn.galvevik.sytario.map;

import android.content.Intent;

import mobi.sytario.mama.home.history.HistoryActivity;
import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;

class HistoryNavigationListener
    implements CarScheduleSuccessDialog.CarScheduleSuccessListener
{

    final CloudMapFragment fragment;

    HistoryNavigationListener(CloudMapFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public void onCancel()
    {
        Intent intent = new Intent(fragment.getActivity(), HistoryActivity.class);
        intent.putExtra("extra_tab", 1);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }

    @Override
    public void onConfirm()
    {
        fragment.getActivity().finish();
    }
}
