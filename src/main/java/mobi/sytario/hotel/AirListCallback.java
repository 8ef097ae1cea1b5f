/*
 * Handles the response to the hotel-item list request enqueued by FastAirActivity. It reads the
 * raw body, parses it as a JSON array of HotelItem, stores the list on the activity, and binds it
 * to the activity's horizontal RecyclerView through a new HotelItemAdapter. It writes directly
 * into the activity's package-private fields, so the activity must look up recyclerView before it
 * enqueues the request.
 */
package mobi.sytario.hotel;

import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HotelItemAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

class AirListCallback implements Callback<ResponseBody> {
    final FastAirActivity activity;

    AirListCallback(FastAirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // With a null body, as Retrofit gives for a non-success status, the activity's list
            // and views are left unchanged.
            if (response.body() != null) {

                Gson jsonParser = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<HotelItem> type, which a
                // plain class literal would lose.
                Type type = new TypeToken<List<HotelItem>>() {
                }.getType();
                // string() reads the whole body into memory and can only be called once per
                // response.
                activity.items = jsonParser.fromJson(response.body().string(), type);

                activity.adapter = new HotelItemAdapter(activity.items, activity.getApplicationContext());

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity.getApplicationContext(),
                        RecyclerView.HORIZONTAL, false);
                activity.recyclerView.setLayoutManager(mLayoutManager);
                activity.recyclerView.setHasFixedSize(true);
                activity.recyclerView.setItemAnimator(new DefaultItemAnimator());
                // A fresh adapter is built on every response, replacing any earlier one instead of
                // updating it.
                activity.recyclerView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("AirListCallback", "Failed to read or parse hotel list", e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
