package loader;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.map.MapUtils;
import mobi.sytario.core.database.AppDatabase;
import mobi.sytario.place.search.SuggestionAdapter;
import vn.galvevik.common.json.AddressObj;

/**
 * Loads the destinations suggested before a query, the current country's recent places kept in
 * AppDatabase, on the adapter's loader thread, and hands them to the adapter on the main thread.
 * An interrupted load (a newer one has started) hands nothing.
 */
public class SuggestionLoadTask implements Runnable {
    private final SuggestionAdapter adapter;

    public SuggestionLoadTask(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        List<AddressObj> recent = AppDatabase.getInstance().getAddressDao().findRecentByCountry(10, MapUtils.getCid());
        if (!Thread.currentThread().isInterrupted()) {
            new Handler(Looper.getMainLooper()).post(() -> SuggestionAdapter.updateSuggestions(adapter, recent));
        }
    }
}
