package mobi.sytario.hotel;

import G5.j_2;

import adapter.ItemAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

import sa.w;

import x9.F_2;

/**
 * Builds a horizontal list of HotelItem from the response body and attaches it to the activity's
 * recyclerView. The list is stored on the activity before the adapter is built from it.
 */
class AirListCallback2 implements sa.d_2<F_2> {
    final FastAirActivity activity;
    AirListCallback2(FastAirActivity activity){
        this.activity = activity;
    }
    @Override
    public void a(sa.b<F_2> call, w<F_2> response) {
        try {
            // A null response.a() leaves the activity's items, adapter and list untouched.
            if (response.a()!=null){
                j_2 gson = new j_2();
                Type type = new L5.a_2<List<HotelItem>>() {}.d();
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
    public void b(sa.b<F_2> call, Throwable t) {}
}
