package mobi.sytario.hotel;

import G5.j_2;

import adapter.ItemAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

import sa.w;

import x9.F_2;

/**
 * Same flow as the air list, but it fills the activity's categoryList with a horizontal HotelItem
 * list.
 */
class HotelListCallback implements sa.d_2<F_2> {
    final FastHotelMainActivity activity;

    HotelListCallback(FastHotelMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(sa.b<F_2> call, w<F_2> response) {
        try {
            // With a null response.a(), the previous items and adapter stay in place.
            if (response.a()!=null){
                j_2 gson = new j_2();
                Type type = new L5.a_2<List<HotelItem>>() {}.d();
                activity.items = (List) gson.g(response.a().p(), type);
                activity.adapter = new ItemAdapter( activity.items,activity.getApplicationContext());
                // Tạo phương thức hiển thị
                LinearLayoutManager mLayoutHorizontal = new LinearLayoutManager( activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                activity.categoryList.F0(mLayoutHorizontal);
                activity.categoryList.D0( true);
                activity.categoryList.E0(new androidx.recyclerview.widget.c_2());
                activity.categoryList.B0( activity.adapter);
                activity.adapter.j();
            }
        } catch (Exception ex) {}
    }

    /**
     * Nothing is done with the Throwable, so earlier contents remain visible.
     */
    @Override
    public void b(sa.b<F_2> call, Throwable t) {

    }
}
