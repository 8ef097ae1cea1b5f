/*
 * Routes the two action-sheet buttons back to the map fragment: the primary action calls
 * resetScheduleAndRefresh, and the secondary action reopens the schedule picker.
 */
package vn.galvevik.sytario.map;

import vn.galvevik.customview.ActionSheet;

class ConfirmDialogListener
    implements ActionSheet.ActionSheetListener
{

    final CloudMapFragment fragment;

    ConfirmDialogListener(CloudMapFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public void onPrimaryAction()
    {
        CloudMapFragment.resetScheduleAndRefresh(fragment);
    }

    @Override
    public void onSecondaryAction()
    {
        // The picker is seeded with the currently stored scheduledPickupTime.
        fragment.showSchedulePicker(fragment.scheduledPickupTime);
    }
}
