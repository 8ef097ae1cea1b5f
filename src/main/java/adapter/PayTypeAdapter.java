package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vn.galvevik.common.objects.TopUpConfig;
import vn.galvevik.sytario.R;

/**
 * The payment channels of RechargeFccActivity (the config's channel list, shown by name); a tap
 * chooses one, which getSelectedPayType returns (null until then).
 */
public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.PayTypeHolder> {

    private final Context context;
    private final List<TopUpConfig.ChanelConfig> channels;
    private int selected = -1;

    public PayTypeAdapter(Context context, List<TopUpConfig.ChanelConfig> channels) {
        this.context = context;
        this.channels = channels;
    }

    public TopUpConfig.ChanelConfig getSelectedPayType() {
        return selected < 0 ? null : channels.get(selected);
    }

    @Override
    public PayTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayTypeHolder(LayoutInflater.from(context).inflate(R.layout.row_recharge_option, parent, false));
    }

    @Override
    public void onBindViewHolder(PayTypeHolder holder, int position) {
        holder.text.setText(channels.get(position).getName());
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
        return channels == null ? 0 : channels.size();
    }

    static class PayTypeHolder extends RecyclerView.ViewHolder {
        final TextView text;

        PayTypeHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
