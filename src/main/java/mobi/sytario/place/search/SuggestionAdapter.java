/*
 * Holds suggested addresses shown as AddressViewHolder rows and refreshes them from a background
 * SuggestionLoadTask. Construction starts a load. updateSuggestions replaces the list and notifies
 * the adapter, while a null list leaves it unchanged. Every row binds as END_LOCATION, so picks go
 * to the destination.
 */
package mobi.sytario.place.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import loader.SuggestionLoadTask;
import mobi.sytario.bottomsheet.R;
import vn.galvevik.common.json.AddressObj;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tracks at most one loader; starting a new one interrupts the previous one.
     */
    private Thread loaderThread;

    private List<AddressObj> suggestions;

    private PlaceSearchCallbacks callbacks;

    SuggestionAdapter(PlaceSearchCallbacks callbacks) {
        suggestions = new ArrayList<>();
        this.callbacks = callbacks;
        this.loadSuggestions();
    }

    /**
     * Clears and refills the same list instance, so the adapter keeps its reference.
     */
    public static void updateSuggestions(SuggestionAdapter adapter, List<AddressObj> list) {
        if (list != null) {
            adapter.suggestions.clear();
            adapter.suggestions.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        AddressViewHolder holder = (AddressViewHolder) viewHolder;
        try {
            holder.bind(suggestions.get(position), SearchResultsAdapter.LocationType.END_LOCATION);
        } catch (Exception ignored) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_address, viewGroup, false);
        return new AddressViewHolder(v, callbacks);
    }

    void loadSuggestions() {
        // Interrupting only signals the earlier thread; it stops only if its task honours the
        // interruption.
        if (loaderThread != null) {
            loaderThread.interrupt();
            loaderThread = null;
        }
        loaderThread = new Thread(new SuggestionLoadTask(this));
        loaderThread.start();
    }
}
