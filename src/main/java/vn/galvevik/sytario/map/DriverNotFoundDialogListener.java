/*
 * Handles the driver-not-found dialog: retry calls requestCar again and falls back to
 * resetBooking(true) if that throws, while dismiss does nothing.
 */
package vn.galvevik.sytario.map;

import vn.galvevik.customview.DialogDriverNotFound;

class DriverNotFoundDialogListener implements DialogDriverNotFound.DriverNotFoundCallback
{

    final CloudMapFragment fragment;

    DriverNotFoundDialogListener(CloudMapFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public void onRetry()
    {
        try
        {
            fragment.requestCar();
            return;
        }
        catch (Exception exception)
        {
            fragment.resetBooking(true);
        }
    }

    @Override
    public void onDismiss()
    {
    }
}
