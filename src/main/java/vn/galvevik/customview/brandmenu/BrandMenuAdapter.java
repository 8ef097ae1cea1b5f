/*
 * Feeds the ride option rows of the brand menu sheet and tracks which row is highlighted.
 * setBrands rebuilds items from the localized label array, keeping only labels that have a
 * matching fare, then picks the selected row and reports it through the listener; a row click does
 * the same. setPromotion stores a discount that onBindViewHolder subtracts from each shown fare.
 * The listener must be a BrandMenuSheetListener and must be set before either path reports a
 * selection, since both cast it to call onSelect.
 */
package vn.galvevik.customview.brandmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.fare.FareInfo;
import app.fare.RideOption;
import app.format.TextFormat;
import app.settings.DiscountCalculator;
import app.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.sytario.R;

public class BrandMenuAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order, which follows the label array rather than the fare list passed to
     * setBrands.
     */
    List<RideOption> items = new ArrayList<>();
    /**
     * Position painted as selected. Bind compares each position against it, so any change needs a
     * full refresh to repaint both the old and the new row.
     */
    int selectedIndex = 0;
    BrandMenuSelectionListener listener;
    private Context context;
    /**
     * The context supplies colors in bind and the label and icon arrays in setBrands.
     */
    BrandMenuAdapter(Context context) {
        try {
            this.context = context;
        }
        catch (Exception ignored){}
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        RideOption item = items.get(position);
        itemViewHolder.imageView.setImageDrawable(item.getIcon());
        itemViewHolder.textViewTile.setText(item.getId());

        FareInfo f = item.getFare();
        long discountMin = 0;
        long discountMax = 0;
        // A discount applies only when a promotion is set and covers this fare's transport type;
        // otherwise both values stay 0 and the raw range is shown. The stored ratio is divided by
        // 1000 before use, so a ratio of 150 reaches computeDiscount as 0.15.
        if (promotion != null && promotion.checkTransportType(f.getTransportType())) {
            discountMin = DiscountCalculator.computeDiscount(f.getMinFare(), promotion, f.getFareMethod().equals("AUTO"), promotionRatio / 1000.0f);
            discountMax = DiscountCalculator.computeDiscount(f.getMaxFare(), promotion, f.getFareMethod().equals("AUTO"), promotionRatio / 1000.0f);
        }

        // Example: min 20000 and max 30000 with discounts of 2000 and 3000 show the range from
        // 18000 to 27000.
        itemViewHolder.textViewFare.setText(TextFormat.formatRange(f.getMinFare() - discountMin, f.getMaxFare() - discountMax, true));
        // Both visibilities are set on every bind because recycled holders would otherwise keep
        // the state of their previous row.
        itemViewHolder.textViewSub.setVisibility(item.getMode().equals("JUST_GO") ? View.VISIBLE : View.GONE);
        itemViewHolder.textViewHint.setVisibility(item.getFareMethod().equals("METER") ? View.VISIBLE : View.GONE);
        boolean selected = position == selectedIndex;
        if (selected) {
            itemViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray2));
            itemViewHolder.textViewTile.setTextColor(ContextCompat.getColor(context, R.color.semi_gray));
            itemViewHolder.textViewFare.setTextColor(ContextCompat.getColor(context, R.color.semi_gray));
        }
        else {
            // The unselected branch must reset the background and text colors, or a recycled
            // holder that last showed the selected row would stay highlighted.
            itemViewHolder.itemView.setBackgroundColor(0);
            itemViewHolder.textViewTile.setTextColor(ContextCompat.getColor(context, mobi.sytario.bottomsheet.R.color.colorBlack));
            itemViewHolder.textViewFare.setTextColor(ContextCompat.getColor(context, mobi.sytario.bottomsheet.R.color.colorBlack));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_brand, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the single row_select_brand layout.
        return 0;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setBrands(List<FareInfo> brands,
                          RideOption selectedOption) {
        items.clear();
        // The promotion is reset here, so setPromotion has to be called after setBrands for
        // discounts to show.
        promotion = null;
        promotionRatio = 0;
        notifyDataSetChanged();

        // The label set depends on the client language: "mm" picks km_service_types, any other
        // language picks en_service_types (the ride option lists Utils.getServiceTypeItem reads).
        String[] tiles = context.getResources().getStringArray(SessionManager.getInstance().getClient().getLanguage().equals("mm") ? R.array.km_service_types : R.array.en_service_types);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.driver_service_types_icons);

        // Icons are looked up by the label index i. driver_service_types_icons must therefore
        // match the label arrays in order and length.
        for (int i = 0; i < tiles.length; i++) {
            RideOption item = new RideOption(tiles[i]);
            int j;
            // The first fare whose code equals the label wins, and later duplicates are ignored.
            // The break leaves j below brands.size(), which the check after the loop uses to tell
            // a match from no match.
            for (j = 0; j < brands.size(); j++) {
                if (item.getDisplayLabel().equals(brands.get(j).getCode())) {
                    item.setFare(brands.get(j));
                    item.setIcon(icons.getDrawable(i));
                    break;
                }
            }
            // Options without a matching fare are left out
            if (j >= brands.size()) {
                item = null;
            }
            if (item != null) {
                items.add(item);
            }
        }

        // Recycled once all icon drawables have been read, so icons must not be used past this
        // point.
        icons.recycle();

        if (!items.isEmpty()) {
            // Drop a leading JUST_GO option when too few other options are offered
            if (items.get(0).getMode().equals("JUST_GO")) {
                // count is the number of rows, one less when a FAST_BIKE row exists. Example:
                // JUST_GO, FAST_BIKE, CAR gives 3 - 1 = 2, so JUST_GO is removed; JUST_GO, CAR, X
                // gives 3, so it stays.
                int count = items.size();
                try {
                    for (int j = 0; j < items.size(); j++) {
                        if (items.get(j).getMode().equals("FAST_BIKE")) {
                            count--;
                            break;
                        }
                    }
                }catch (Exception e){}
                if (count < 3) {
                    items.remove(0);
                }
            }

            // The selection is matched by mode after the removal above, so indexes refer to the
            // final list. With no match, or a null option, the first row is selected.
            selectedIndex = 0;
            if (selectedOption != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getMode().equals(selectedOption.getMode())) {
                        selectedIndex = i;
                        break;
                    }
                }

            }

            // The chosen row is reported right away; through BrandMenuSheetListener this forwards
            // it to the host and dismisses the dialog. With an empty list nothing is reported and
            // selectedIndex keeps its old value.
            notifyDataSetChanged();
            ((BrandMenuSheetListener) listener).onSelect(items.get(selectedIndex));
        }

    }

    public void setListener(BrandMenuSelectionListener listener) {
        this.listener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131362232)
        ImageView imageView;
        @BindView(2131362734)
        TextView textViewTile;
        @BindView(2131362731)
        TextView textViewFare;
        @BindView(2131362732)
        TextView textViewHint;
        @BindView(2131362733)
        TextView textViewSub;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // NO_POSITION comes back while the holder has no current adapter position, as
                // during removal, and indexing items with it would fail.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedIndex = position;
                ((BrandMenuSheetListener) listener).onSelect(items.get(selectedIndex));
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Declares no methods; the adapter casts its listener to BrandMenuSheetListener to call
     * onSelect.
     */
    public interface BrandMenuSelectionListener {
    }

    private PromotionObj promotion;
    private float promotionRatio;
    /**
     * Triggers a full rebind so every fare line is recomputed with the new discount; ratio is
     * divided by 1000 at bind time.
     */
    public void setPromotion(PromotionObj promotion, float ratio) {
        this.promotion = promotion;
        promotionRatio = ratio;
        notifyDataSetChanged();
    }
}
