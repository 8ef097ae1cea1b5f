package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.format.TextFormat;
import vn.galvevik.sytario.R;

/**
 * The top-up amounts of RechargeFccActivity (the config's price list, as strings); a tap chooses
 * one, which getSelectedValue returns (null until then).
 */
public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceHolder> {

    private final Context context;
    private final List<String> prices;
    private int selected = -1;

    public PriceAdapter(Context context, List<String> prices) {
        this.context = context;
        this.prices = prices;
    }

    public String getSelectedValue() {
        return selected < 0 ? null : prices.get(selected);
    }

    @Override
    public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceHolder(LayoutInflater.from(context).inflate(R.layout.row_recharge_option, parent, false));
    }

    @Override
    public void onBindViewHolder(PriceHolder holder, int position) {
        holder.text.setText(TextFormat.formatParsed(prices.get(position), null));
        holder.text.setActivated(position == selected);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return prices == null ? 0 : prices.size();
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        final TextView text;

        PriceHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
