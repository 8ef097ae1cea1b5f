package mobi.sytario.hotel;

import com.google.gson.Gson;

import adapter.ItemAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Fills categoryList the same way as HotelListCallback. Items and adapter are replaced together on
 * each call.
 */
class HotelMainCallback implements retrofit2.Callback<ResponseBody>{
    final FastHotelMainActivity activity;

    HotelMainCallback(FastHotelMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null response.a() skips the whole rebuild.
            if (response.a()!=null){
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<List<HotelItem>>(){}.d();
                activity.items = (List) gson.g(response.a().p(), type);
                activity.adapter = new ItemAdapter( activity.items,activity.getApplicationContext());
                // Tạo phương thức hiển thị
                LinearLayoutManager mLayoutHorizontal = new LinearLayoutManager( activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                activity.categoryList.F0(mLayoutHorizontal);
                activity.categoryList.D0( true);
                activity.categoryList.E0(new androidx.recyclerview.widget.c_2(  ));
                activity.categoryList.B0( activity.adapter);
                activity.adapter.j();
            }
        } catch (Exception ex) {}
    }
    /**
     * An empty b keeps whatever the list showed before.
     */
    @Override
    public void b(retrofit2.Call<ResponseBody> call, Throwable t) {}
}
