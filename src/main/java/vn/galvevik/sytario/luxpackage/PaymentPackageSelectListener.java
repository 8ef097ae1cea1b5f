package vn.galvevik.sytario.luxpackage;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Called as the carousel settles on an item. The position indexes activity.packages directly, so
 * that list must hold the same items, in the same order, as the adapter.
 */
class PaymentPackageSelectListener implements DiscreteScrollView.b<RecyclerView.y_2>
{
    final PaymentPackageListActivity activity;
    PaymentPackageSelectListener(PaymentPackageListActivity paramActivity)
    {
        this.activity = paramActivity;
    }

    @Override
    public void a(RecyclerView.y_2 paramViewHolder, int paramInt)
    {
        PaymentPackageListActivity.bindPackageInfo(this.activity, activity.packages.get(paramInt));
    }
}
