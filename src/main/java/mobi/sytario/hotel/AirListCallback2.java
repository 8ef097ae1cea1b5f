package mobi.sytario.hotel;

import com.google.gson.Gson;

import adapter.ItemAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Builds a horizontal list of HotelItem from the response body and attaches it to the activity's
 * recyclerView. The list is stored on the activity before the adapter is built from it.
 */
class AirListCallback2 implements retrofit2.Callback<ResponseBody> {
    final FastAirActivity activity;
    AirListCallback2(FastAirActivity activity){
        this.activity = activity;
    }
    @Override
    public void a(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null response.a() leaves the activity's items, adapter and list untouched.
            if (response.a()!=null){
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<List<HotelItem>>() {}.d();
                activity.items = (List) gson.g(response.a().p(), type);
                activity.adapter = new ItemAdapter( activity.items,activity.getApplicationContext());
                // Tạo phương thức hiển thị
                LinearLayoutManager mLayoutHorizontal = new LinearLayoutManager( activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                activity.recyclerView.F0(mLayoutHorizontal);
                activity.recyclerView.D0( true);
                activity.recyclerView.E0(new androidx.recyclerview.widget.c_2());
                activity.recyclerView.B0( activity.adapter);
                activity.adapter.j();
            }
        } catch (Exception ex) {}
    }
    /**
     * b ignores the Throwable, so any list already shown stays as it was.
     */
    @Override
    public void b(retrofit2.Call<ResponseBody> call, Throwable t) {}
}
