/*
 * Shows up to two selectable payment rows built from a SkyPackage and reports which one the user
 * picked. The adapter's constructor fills the fragment's shared items list from a string array. It
 * adds the first entry only when the share amount is positive and the second only when the now
 * amount is positive. Each bound row gets an ItemClickListener that writes its position into
 * selectedIndex and redraws the whole list. getSelectedValue later reads the same list at that
 * index.
 */
package app.balloon.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.TextFormat;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.objects.SkyPackage;

public class BalloonListFragment extends Fragment {
    private List<String> items = new ArrayList();
    private RecyclerView recyclerView;
    /**
     * Package-private so ItemClickListener can write it. It starts at 0, so the first row shows as
     * selected before any tap, and it is not reset when the adapter rebuilds items.
     */
    int selectedIndex = 0;
    private int selectedColor;
    private int normalColor;
    private SkyPackage balloon;

    /**
     * The package is kept only in this field, not in the arguments bundle. When it is null the
     * adapter adds no rows.
     */
    public static BalloonListFragment newInstance(SkyPackage balloon) {
        BalloonListFragment fragment = new BalloonListFragment();
        fragment.balloon = balloon;
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These colors are resolved once per view creation and read by updateSelection on every
        // bind.
        selectedColor = ContextCompat.getColor(getContext(), R.color.primary_color);
        normalColor = ContextCompat.getColor(getContext(), R.color.text_gray);

        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_balloonlist, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Each new adapter clears items and rebuilds them from balloon, so every onCreateView
        // starts from fresh rows.
        ItemAdapter adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }


    // Items are stored as "title; type"; returns the type of the selected item.
    public String getSelectedValue() {
        try {
            // If selectedIndex is past the end of the list (for example 0 on an empty list) or the
            // entry has no "; " part, the exception is swallowed and null is returned.
            return items.get(selectedIndex).split("; ")[1];
        } catch (Exception e) {
        }
        return null;
    }

    class ItemAdapter extends RecyclerView.Adapter {

        public ItemAdapter() {
            // Clearing first keeps rows from piling up when a later onCreateView builds another
            // adapter over the same list.
            items.clear();
            if (balloon != null) {
                // Indexes 0 and 1 of choose_revenue are read. For example, a share amount of 500
                // with a now amount of 0 yields only types[0].
                String[] types = getResources().getStringArray(R.array.choose_revenue);
                if (balloon.getShareAmount() > 0) {
                    items.add(types[0]);
                }
                if (balloon.getNowAmount() > 0) {
                    items.add(types[1]);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // bind is static, so it reaches the fragment through holder.getAdapter().getFragment()
            // rather than through the enclosing instances.
            BalloonViewHolder.bind((BalloonViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BalloonViewHolder(getLayoutInflater().inflate(R.layout.recycleritem_balloon, parent, false));
        }

        final BalloonListFragment getFragment() {
            return BalloonListFragment.this;
        }

        class BalloonViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private TextView titleView, priceView, oldPriceView;
            private View badgeView;

            BalloonViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.imageview);
                badgeView = view.findViewById(R.id.badge_layout);
                titleView = view.findViewById(R.id.title);
                oldPriceView = view.findViewById(R.id.old_price);
                // setPaintFlags replaces the paint flags with only strike-through, so the old
                // price is always drawn crossed out.
                oldPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceView = view.findViewById(R.id.price);
            }

            static void bind(BalloonViewHolder holder, int position) {
                try {
                    // A new listener is attached on every bind so that its stored position matches
                    // the row now shown in this holder.
                    holder.itemView.setOnClickListener(new ItemClickListener(holder, position));
                    String[] type = holder.getAdapter().getFragment().items.get(position).split("; ");
                    // Rows whose type is SHARE show the badge and use the share amounts; any other
                    // type hides it and uses the now amounts. If the entry has no index 1 or
                    // balloon is null, the catch leaves whatever was set before the exception.
                    if (type[1].equals("SHARE")) {
                        holder.badgeView.setVisibility(View.VISIBLE);
                        holder.priceView.setText(TextFormat.formatWithUnit(holder.getAdapter().getFragment().balloon.getShareAmount(), "MMK"));

                        holder.bindOldPrice(holder.getAdapter().getFragment().balloon.getProviderShareAmount());
                    } else {
                        holder.badgeView.setVisibility(View.GONE);
                        holder.priceView.setText(TextFormat.formatWithUnit(holder.getAdapter().getFragment().balloon.getNowAmount(), "MMK"));
                        holder.oldPriceView.setText(String.format(holder.getAdapter().getFragment().getString(R.string.used_amount), TextFormat.formatWithUnit(holder.getAdapter().getFragment().balloon.getProviderNowAmount(), "MMK")));
                        holder.bindOldPrice(holder.getAdapter().getFragment().balloon.getProviderNowAmount());
                    }
                    holder.titleView.setText(type[0]);
                    holder.updateSelection(position);
                } catch (Exception e) {
                }

            }

            private void bindOldPrice(long amount) {
                // A zero provider amount hides the struck-through price. For example, 0 hides the
                // view, while 1500 shows used_amount filled with 1500 formatted with the MMK unit.
                if (amount == 0) {
                    oldPriceView.setVisibility(View.GONE);
                    return;
                }
                oldPriceView.setVisibility(View.VISIBLE);
                oldPriceView.setText(String.format(getString(R.string.used_amount), TextFormat.formatWithUnit(amount, "MMK")));
            }

            private void updateSelection(int position) {
                // Only the row at selectedIndex gets the selected radio icon, the accent
                // background and the primary color. Resource 0 removes the background from every
                // other row.
                if (selectedIndex == position) {
                    iconView.setImageResource(R.drawable.ic_radio_selected);
                    itemView.setBackgroundResource(R.drawable.banner_background_accent);
                    titleView.setTextColor(selectedColor);
                    priceView.setTextColor(selectedColor);
                } else {
                    iconView.setImageResource(R.drawable.ic_radio_unselected);
                    itemView.setBackgroundResource(0);
                    titleView.setTextColor(normalColor);
                    priceView.setTextColor(normalColor);
                }
            }

            ItemAdapter getAdapter() {
                return ItemAdapter.this;
            }
        }
    }

}
