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

import mobi.sytario.hotel.R;
import vn.galvevik.common.objects.SytaRioFeatureService;

/**
 * The sub-services (partners) of the hotel and air screens; a tap hands the row's position to the
 * listener.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final List<SytaRioFeatureService.SubService> services;
    private final Context context;
    private final ItemClickListener listener;

    public ServiceAdapter(List<SytaRioFeatureService.SubService> services, Context context, ItemClickListener listener) {
        this.services = services;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hotel_service, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SytaRioFeatureService.SubService service = services.get(position);
        holder.title.setText(service.title);
        holder.description.setText(service.description);
        if (!TextUtils.isEmpty(service.imageUrl)) {
            Picasso.get().load(service.imageUrl).into(holder.image);
        } else {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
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
