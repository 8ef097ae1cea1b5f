/*
 * Click handler holding the payment package list activity it was built with, so a click can end
 * that screen with a cancelled result.
 */
package vn.galvevik.sytario.luxpackage;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final PaymentPackageListActivity activity;
    CancelClickListener(PaymentPackageListActivity paramActivity)
    {
        this.activity = paramActivity;
    }

    /**
     * Reports RESULT_CANCELED to the caller before closing the screen.
     */
    @Override
    public void onClick(View paramView)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
