/*
 * Retrofit callback that fills FastHotelMainActivity's categoryList from a hotel-list response.
 * Gson parses the body into HotelItem objects, and the list and a new HotelItemAdapter replace the
 * activity's items and adapter. categoryList then gets a horizontal layout manager plus that
 * adapter. Read or parse errors are logged, and a failed call changes nothing.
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

class HotelListCallback implements retrofit2.Callback<ResponseBody> {
    final FastHotelMainActivity activity;

    HotelListCallback(FastHotelMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // With a null response.body(), the previous items and adapter stay in place.
            if (response.body()!=null){
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<List<HotelItem>>() {}.getType();
                // Reading the body with string() consumes it, so it is read only once here; if
                // reading or parsing throws, the catch runs before items changes.
                activity.items = (List) gson.fromJson(response.body().string(), type);
                activity.adapter = new HotelItemAdapter( activity.items,activity.getApplicationContext());
                // Tạo phương thức hiển thị
                LinearLayoutManager mLayoutHorizontal = new LinearLayoutManager( activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                activity.categoryList.setLayoutManager(mLayoutHorizontal);
                activity.categoryList.setHasFixedSize( true);
                activity.categoryList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                activity.categoryList.setAdapter( activity.adapter);
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            // Logs exceptions from reading, parsing or setting up the list instead of letting them
            // escape the callback.
            Log.e("HotelListCallback", "Failed to read hotel list", ex);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

    }
}
