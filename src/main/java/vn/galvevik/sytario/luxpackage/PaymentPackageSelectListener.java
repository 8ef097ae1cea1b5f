/*
 * Keeps the package detail area in step with the horizontal package picker by showing whichever
 * package becomes current.
 */
package vn.galvevik.sytario.luxpackage;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

class PaymentPackageSelectListener implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>
{
    final PaymentPackageListActivity activity;
    PaymentPackageSelectListener(PaymentPackageListActivity paramActivity)
    {
        this.activity = paramActivity;
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        // paramInt is the adapter position, used directly as an index into activity.packages, so
        // the adapter must hold that same list; an out-of-range position throws.
        PaymentPackageListActivity.showPackageInfo(this.activity, activity.packages.get(paramInt));
    }
}
