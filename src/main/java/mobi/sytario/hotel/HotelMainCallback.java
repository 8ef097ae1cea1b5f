/*
 * Retrofit callback that rebuilds FastHotelMainActivity's categoryList from a response. Gson
 * parses the body into HotelItem objects, and the activity's items and adapter are replaced by
 * that list and a new HotelItemAdapter. categoryList is then given a horizontal
 * LinearLayoutManager, a default item animator and the adapter. Read or parse errors are only
 * logged.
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

class HotelMainCallback implements retrofit2.Callback<ResponseBody>{
    final FastHotelMainActivity activity;

    HotelMainCallback(FastHotelMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null response.body() skips the whole rebuild.
            if (response.body()!=null){
                Gson gson = new Gson();
                // TypeToken captures List<HotelItem> so fromJson returns typed HotelItem entries;
                // the raw List cast then stores them in activity.items.
                Type type = new com.google.gson.reflect.TypeToken<List<HotelItem>>(){}.getType();
                activity.items = (List) gson.fromJson(response.body().string(), type);
                activity.adapter = new HotelItemAdapter( activity.items,activity.getApplicationContext());
                // Tạo phương thức hiển thị
                LinearLayoutManager mLayoutHorizontal = new LinearLayoutManager( activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                activity.categoryList.setLayoutManager(mLayoutHorizontal);
                // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter the
                // list's own size, so it can skip relaying out the list itself.
                activity.categoryList.setHasFixedSize( true);
                activity.categoryList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                activity.categoryList.setAdapter( activity.adapter);
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Log.e("HotelMainCallback", "Could not parse hotel list", ex);
        }
    }
    /**
     * An empty onFailure keeps whatever the list showed before.
     */
    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {}
}
