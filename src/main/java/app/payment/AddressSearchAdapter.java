package app.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import api.HttpClient2;
import app.maps.MapsUtils;
import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.objects.PredictionData;

/**
 * The saved-place screen's search results: the place predictions for the typed text around the
 * given bounds, in the given country, one row each, from the Places web service (the legacy
 * Places client the caller hands in is not asked). A tapped row goes to the selection listener
 * with its place id, so the caller fetches the place's details.
 */
public class AddressSearchAdapter extends RecyclerView.Adapter<AddressSearchAdapter.ResultHolder> implements Filterable {

    public interface LoadingListener {
        void onLoadingFinished();
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(AddressObj address);
    }

    private final LatLngBounds bounds;
    private final String country;
    /** One session for the predictions and the details of the place picked from them. */
    private final String sessionToken = UUID.randomUUID().toString();
    private final List<AddressObj> items = new ArrayList<>();
    private LoadingListener loadingListener;
    private OnAddressSelectedListener placeSelectedListener;

    public AddressSearchAdapter(Context context, GeoDataClient placesClient, LatLngBounds bounds, String country) {
        this.bounds = bounds;
        this.country = country;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setOnPlaceSelectedListener(OnAddressSelectedListener listener) {
        this.placeSelectedListener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void clearResults() {
        clearItems();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /** Runs on the filter's own thread, so the request may block. */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AddressObj> found = new ArrayList<>();
                try {
                    if (constraint != null && constraint.length() > 0) {
                        JSONObject response = new JSONObject(new HttpClient2().get(MapsUtils.autocompleteUrlForBounds(
                                constraint.toString(), bounds, country, sessionToken, Locale.getDefault().getLanguage())));
                        if ("OK".equals(response.getString("status"))) {
                            List<PredictionData> predictions = new Gson().fromJson(response.get("predictions").toString(),
                                    new TypeToken<List<PredictionData>>() {}.getType());
                            for (PredictionData prediction : predictions) {
                                AddressObj address = new AddressObj();
                                address.setPlaceId(prediction.getPlace_id());
                                address.setDescription(prediction.getDescription());
                                address.setPrimaryText(prediction.getStructured_formatting().getMain_text());
                                address.setSessionToken(sessionToken);
                                found.add(address);
                            }
                        }
                    }
                } catch (Exception e) {
                    // no results
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items.clear();
                items.addAll((List<AddressObj>) results.values);
                notifyDataSetChanged();
                if (loadingListener != null) {
                    loadingListener.onLoadingFinished();
                }
            }
        };
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        AddressObj address = items.get(position);
        holder.title.setText(address.getPrimaryText());
        holder.description.setText(address.getDescription());
        holder.itemView.setOnClickListener(v -> {
            if (placeSelectedListener != null) {
                placeSelectedListener.onAddressSelected(address);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;

        ResultHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            description = itemView.findViewById(android.R.id.text2);
        }
    }
}
