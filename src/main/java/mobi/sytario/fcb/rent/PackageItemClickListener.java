/*
 * Handles a tap on a fare row. It moves the adapter's selection to the tapped position, redraws
 * the old and new rows, and reports the fare to FcbRentActivity when a listener is set.
 */
package mobi.sytario.fcb.rent;

import android.view.View;

class PackageItemClickListener implements View.OnClickListener {
    final PackageAdapter.PackageViewHolder holder;

    PackageItemClickListener(final PackageAdapter.PackageViewHolder holder, final PackageAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            final PackageAdapter adapter = holder.getAdapter();
            int oldIndex = -1;
            if (adapter.selectedPackage != null) {
                // Found with equals on the list; -1 if the old fare is no longer in the list, and
                // in that case only the new row is redrawn.
                oldIndex = adapter.packages.indexOf(adapter.selectedPackage);
            }
            // The position is -1 while a row is being removed; get(-1) then throws, and the catch
            // below drops the tap.
            int index = holder.getAdapterPosition();
            adapter.selectedPackage = adapter.packages.get(index);
            adapter.notifyItemChanged(index);
            if (oldIndex != -1) {
                // update the previous selected item
                adapter.notifyItemChanged(oldIndex);
            }
            if (adapter.listener != null) {
                ((mobi.sytario.fcb.rent.FcbRentActivity) adapter.listener).onFareSelected(adapter.selectedPackage);
            }
        } catch (Exception ignored) {
        }
    }
}
