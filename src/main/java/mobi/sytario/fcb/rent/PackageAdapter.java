/*
 * Shows a list of Fare items in a RecyclerView and tracks one selected fare. Each row is bound by
 * PackageViewHolder.bindItem, which styles the row and picks the fare icon by comparing the fare's
 * code with the selected fare's code. The selection changes either through selectDefault, which
 * the owner calls after filling the list, or through PackageItemClickListener on a row tap. Both
 * paths set selectedPackage and, when a listener is set, pass the fare to
 * FcbRentActivity.onFareSelected. The adapter keeps the caller's list reference, so the owner
 * edits that list and then has to notify the adapter.
 */
package mobi.sytario.fcb.rent;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.fare.Fare;

import java.util.List;

import mobi.sytario.bottomsheet.R;
import mobi.sytario.core.FastMamaApplication;

public class PackageAdapter extends RecyclerView.Adapter {

    /**
     * Backing list shared with whoever built the adapter; rows read it by position at bind time.
     */
    List<Fare> packages;
    PackageSelectionListener listener;
    /**
     * Current selection; rows match it by code rather than by identity, so a reloaded list with an
     * equal code still shows it as selected.
     */
    Fare selectedPackage;

    public PackageAdapter(List<Fare> packages) {
        this.packages = packages;
        AnimationUtils.loadAnimation(FastMamaApplication.getInstance().getApplicationContext(), mobi.sytario.mama.R.anim.booking_normal_out);
        AnimationUtils.loadAnimation(FastMamaApplication.getInstance().getApplicationContext(), mobi.sytario.mama.R.anim.booking_normal_in);
        AnimationUtils.loadAnimation(FastMamaApplication.getInstance().getApplicationContext(), mobi.sytario.mama.R.anim.booking_selected_out);
        AnimationUtils.loadAnimation(FastMamaApplication.getInstance().getApplicationContext(), mobi.sytario.mama.R.anim.booking_selected_in);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(2097610787, parent, false);
        return new PackageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PackageViewHolder viewHolder = (PackageViewHolder) holder;
        PackageViewHolder.bindItem(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Keeps the previous choice across a list reload. If selectedPackage has a non-empty code that
     * matches a fare in the list, that fare is chosen; otherwise the first fare is. Example:
     * previous code "B" with list [A, B] gives B, while list [A, C] gives A. An empty list leaves
     * selectedPackage unchanged but still refreshes the rows.
     */
    public void selectDefault() {
        if (!packages.isEmpty()) {
            String previousCode = null;
            if (selectedPackage != null) {
                previousCode = selectedPackage.getCode();
            }
            Fare selected = null;
            if (!TextUtils.isEmpty(previousCode)) {
                for (Fare f : packages) {
                    if (f.getCode().equals(previousCode)) {
                        selected = f;
                        break;
                    }
                }
            }
            if (selected == null) {
                selected = packages.get(0);
            }
            selectedPackage = selected;
            // The listener has to be an FcbRentActivity, because it is cast to that type to report
            // the choice.
            if (listener != null) {
                ((mobi.sytario.fcb.rent.FcbRentActivity) listener).onFareSelected(selectedPackage);
            }
        }
        // Redraws every row so the highlight moves to the newly chosen fare.
        notifyDataSetChanged();
    }

    public void setSelectionListener(PackageSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Marker type with no methods; the adapter casts its implementer to FcbRentActivity to report
     * a selection.
     */
    public interface PackageSelectionListener {
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView titleView, priceView;

        /**
         * Gives the static bindItem and the click listener access to the enclosing adapter's list
         * and selection.
         */
        PackageAdapter getAdapter() {
            return PackageAdapter.this;
        }

        static void bindItem(final PackageViewHolder holder, int i) {
            // Forces wrap_content width on every bind, overriding whatever width the inflated
            // layout set.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(layoutParams);
            // bind item value for view
            Fare fare = holder.getAdapter().packages.get(i);
            holder.titleView.setText(fare.getFareLabel(holder.itemView.getContext()));
            holder.priceView.setText(String.valueOf(fare.getSlot()));

            // A row counts as selected when its code equals the selected fare's code; with no
            // selection, every row gets the normal style.
            boolean selected = holder.getAdapter().selectedPackage != null
                    && fare.getCode().equals(holder.getAdapter().selectedPackage.getCode());
            if (selected) {
                holder.itemView.setBackground(ContextCompat.getDrawable(FastMamaApplication.getInstance().getApplicationContext(), 2097479683));
                holder.titleView.setTextColor(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(), 2131100206));
                holder.priceView.setTextColor(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(), 2131100206));
            } else {
                holder.itemView.setBackground(ContextCompat.getDrawable(FastMamaApplication.getInstance().getApplicationContext(), 2097479682));
                holder.titleView.setTextColor(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(), 2131100471));
                holder.priceView.setTextColor(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(), 2131100471));
            }
            // The icon also depends on selection, so it is reset on every bind along with the
            // colours, and recycled rows never keep a stale icon.
            Drawable fareIcon = fare.getIconDrawable(selected);
            holder.icon.setImageDrawable(fareIcon);
        }

        PackageViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.item_fare_icon);
            titleView = v.findViewById(R.id.item_fare_title);
            priceView = v.findViewById(R.id.item_fare_price);
            // One listener per holder; it reads the position at click time, so recycled holders
            // still report the right fare.
            v.setOnClickListener(new PackageItemClickListener(this, PackageAdapter.this));
        }
    }
}
