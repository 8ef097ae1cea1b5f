/*
 * Shows a list of service sections, each with an optional title and a nested list of its items.
 * bindSection reads the section by position and hides the title when it is empty. It then gives
 * the nested RecyclerView a new FeatureAdapter over the section's items and turns off nested
 * scrolling on that inner list.
 */
package app.feed.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.ServiceItem;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ServiceItem> sections;

    private class SectionViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView itemList;
        private TextView titleView;

        SectionViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(2131362785);
            this.itemList = view.findViewById(2131362547);
        }

        static void bindSection(SectionViewHolder sectionViewHolder, int position) {
            ServiceItem serviceItem = sectionViewHolder.adapter().sections.get(position);
            if (!TextUtils.isEmpty(serviceItem.getTitle())) {
                sectionViewHolder.titleView.setText(serviceItem.getTitle());
                // Visibility is set in both branches because a recycled holder may still be hidden
                // from an earlier section with an empty title.
                sectionViewHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.titleView.setVisibility(View.GONE);
            }
            // A new FeatureAdapter is created on every bind, replacing whatever a recycled holder
            // had; its second argument is null.
            sectionViewHolder.itemList.setAdapter(new FeatureAdapter(serviceItem.getItems(), null));
            // Nested scrolling is turned off so the inner list does not take part in nested
            // scrolling with its scrolling parent.
            ViewCompat.setNestedScrollingEnabled(sectionViewHolder.itemList, false);
        }

        private SectionAdapter adapter() {
            return SectionAdapter.this;
        }
    }

    public SectionAdapter(List<ServiceItem> list) {
        this.sections = list;
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder.bindSection((SectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies layout parameters only; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558578, viewGroup, false);
        return new SectionViewHolder(view);
    }
}
