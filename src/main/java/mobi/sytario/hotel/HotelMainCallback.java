package mobi.sytario.hotel;

import G5.j_2;

import adapter.ItemAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

import sa.w;

import x9.F_2;

/**
 * Fills categoryList the same way as HotelListCallback. Items and adapter are replaced together on
 * each call.
 */
class HotelMainCallback implements sa.d_2<F_2>{
    final FastHotelMainActivity activity;

    HotelMainCallback(FastHotelMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(sa.b<F_2> call, w<F_2> response) {
        try {
            // A null response.a() skips the whole rebuild.
            if (response.a()!=null){
                j_2 gson = new j_2();
                Type type = new L5.a_2<List<HotelItem>>(){}.d();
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
    public void b(sa.b<F_2> call, Throwable t) {}
}
