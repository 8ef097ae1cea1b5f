package vn.galvevik.sytario.luxpackage;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final PaymentPackageListActivity activity;
    CancelClickListener(PaymentPackageListActivity paramActivity)
    {
        this.activity = paramActivity;
    }

    /**
     * Reports RESULT_CANCELED (0) to the caller before closing the screen.
     */
    @Override
    public void onClick(View paramView)
    {
        activity.setResult(0);
        activity.finish();
    }
}
