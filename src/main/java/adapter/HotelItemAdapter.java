package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mobi.sytario.hotel.HotelItem;
import mobi.sytario.hotel.R;

/**
 * The info cards of the hotel and air screens (FastHotelMainActivity, FastAirActivity): each HotelItem's
 * image, title and description.
 */
public class HotelItemAdapter extends RecyclerView.Adapter<HotelItemAdapter.Holder> {

    private final List<HotelItem> items;
    private final Context context;

    public HotelItemAdapter(List<HotelItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hotel_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HotelItem item = items.get(position);
        holder.title.setText(item.title);
        holder.description.setText(item.description);
        if (!TextUtils.isEmpty(item.image)) {
            Picasso.get().load(item.image).into(holder.image);
        } else {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            title = view.findViewById(R.id.item_title);
            description = view.findViewById(R.id.item_description);
        }
    }
}
