/*
 * Opens DetailPackActivity for the tapped row. It passes the package as "data" and, as "view",
 * whether the adapter is in MODE_VIEW_ONLY.
 */
package mobi.sytario.mama.memberpack;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PackageItemClickListener implements View.OnClickListener {
    public final PackageAdapter.PackageViewHolder holder;
    public final View itemView;

    @Override
    public final void onClick(View view) {
        Context context = itemView.getContext();
        // The package is looked up at click time through the holder's position, not fixed when the listener
        // was made.
        int position = holder.getAdapterPosition();
        // NO_POSITION comes back when the row was removed, or when the data changed and the layout
        // has not caught up; the click is then dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        PackageItem packageItem = holder.getOuterAdapter().packages.get(position);
        boolean viewOnly = holder.getOuterAdapter().mode == PackageAdapter.MODE_VIEW_ONLY;
        Intent intent = new Intent(context, DetailPackActivity.class);
        intent.putExtra("data", packageItem);
        // DetailPackActivity hides its buy button when this flag is true.
        intent.putExtra("view", viewOnly);
        context.startActivity(intent);
    }

    public PackageItemClickListener(PackageAdapter.PackageViewHolder holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }
}
