/*
 * Retrofit callback that turns a hotel-list response into the FastAirActivity's list. It parses
 * the body as JSON into HotelItem objects with Gson and stores the list and a new HotelItemAdapter
 * on the activity. It then gives the activity's recyclerView a horizontal layout and that adapter.
 * Errors while reading or parsing are logged, and transport failures are ignored.
 */
package mobi.sytario.hotel;

import android.util.Log;

import com.google.gson.Gson;

import adapter.HotelItemAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

import okhttp3.ResponseBody;

class AirListCallback2 implements retrofit2.Callback<ResponseBody> {
    final FastAirActivity activity;
    AirListCallback2(FastAirActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null response.body() leaves the activity's items, adapter and list untouched.
            if (response.body()!=null){
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<HotelItem> type, so Gson
                // builds HotelItem objects instead of untyped maps.
                Type type = new com.google.gson.reflect.TypeToken<List<HotelItem>>() {}.getType();
                // string() reads the whole body at once; if it or fromJson throws, items is not
                // reassigned.
                activity.items = (List) gson.fromJson(response.body().string(), type);
                activity.adapter = new HotelItemAdapter( activity.items,activity.getApplicationContext());
                // Tạo phương thức hiển thị
                LinearLayoutManager mLayoutHorizontal = new LinearLayoutManager( activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                activity.recyclerView.setLayoutManager(mLayoutHorizontal);
                activity.recyclerView.setHasFixedSize( true);
                activity.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                activity.recyclerView.setAdapter( activity.adapter);
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Log.e("AirListCallback2", "Failed to read hotel list response", ex);
        }
    }
    /**
     * onFailure ignores the Throwable, so any list already shown stays as it was.
     */
    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {}
}
