package app.feed.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.sytario.core.FastMamaApplication;

import ui.LayoutUtils;

import vn.galvevik.common.objects.SytaRioFeatureService;

/**
 * FeatureClickListener hands this adapter to the install request chain. b shows a toast; a and c
 * do nothing.
 */
public class FeatureAdapter extends RecyclerView.Adapter implements t4.c_2, t4.a_2<Integer>, t4.b {
    private List<SytaRioFeatureService> features;
    private D6.c_2 options;

    public interface Callback {
    }

    class FeatureHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView titleView;

        FeatureHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(2131362234);
            this.titleView = (TextView) itemView.findViewById(2131362739);
        }

        /**
         * Static, so the holder is passed in. The listener built here captures the item and its
         * feature name as they are at bind time.
         */
        static void bind(FeatureHolder holder, int position) {
            SytaRioFeatureService item = (SytaRioFeatureService) holder.getFeatureAdapter().features.get(position);
            holder.titleView.setText(item.getTitle());
            D6.d_2.f().d(item.getImageUrl(), holder.thumbnail, holder.getFeatureAdapter().options);

            String str = item.getFeatureName();
            holder.itemView.setOnClickListener(new FeatureClickListener(holder, item, str));
        }

        FeatureAdapter getFeatureAdapter() {
            return FeatureAdapter.this;
        }
    }

    public FeatureAdapter(List<SytaRioFeatureService> features, Callback callback) {
        this.features = features;
        D6.c_2.b builder = new D6.c_2.b();
        builder.E(2131231106);
        builder.D(2131231106);
        builder.C(2131231106);
        builder.v(true);
        builder.x(true);
        builder.z(new H6.b(300));
        // Display options are built once here and shared by every holder this adapter binds.
        this.options = builder.u();
    }

    @Override
    public int getItemCount() {
        return this.features.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        FeatureHolder.bind((FeatureHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup holder, int p) {
        FeatureHolder featureHolder = new FeatureHolder(LayoutUtils.inflate(holder, 2131558574, holder, false));
        return featureHolder;
    }

    @Override
    public void a(Integer response) {
    }

    @Override
    public void b(Exception ex) {
        // Uses the application context, so the short toast does not depend on any activity still
        // being open.
        Toast.makeText(FastMamaApplication.getInstance().getApplicationContext(), 2131952139, 0).show();
    }

    @Override
    public void c(kotlinx.coroutines.scheduling.g_2 response) {
    }
}
