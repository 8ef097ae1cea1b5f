/*
 * Shows the air sub-services and a fetched list of hotel items. onCreate reads two list URLs and a
 * JSON array of sub-services from the launching intent, then enqueues a request for the Vietnamese
 * or English list depending on the text_language resource. The response is bound later by a
 * Retrofit callback, which reaches this activity's package-private recyclerView, adapter and items
 * fields. The sub-services are shown at once in a vertical list, and tapping one opens a detail
 * screen chosen by its type string.
 */
package mobi.sytario.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HotelItemAdapter;
import adapter.ServiceAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config.ApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.objects.SytaRioFeatureService;

public class FastAirActivity extends BaseActivity {

    /**
     * Horizontal list of fetched items; it is configured and filled by the network callback, not
     * by onCreate.
     */
    RecyclerView recyclerView;

    HotelItemAdapter adapter;

    /**
     * Starts as an empty list and is replaced wholesale by the parsed response.
     */
    List<HotelItem> items = new ArrayList<>();

    private RecyclerView subServiceList;
    /**
     * Replaced in onCreate by the parsed extra, and this same object is handed to ServiceAdapter,
     * so click positions index straight into it.
     */
    private List<SytaRioFeatureService.SubService> subServices = new ArrayList<>();
    private CircleImageView avatarImage;

    String viJsonUrl;
    String enJsonUrl;
    String subServiceJson;
    private ServiceAdapter serviceAdapter;

    /**
     * Dispatches on the tapped sub-service's type, compared case-insensitively: AIR_GOTADI opens
     * FastAirGotadiActivity, AIR_TAMVUONG opens FastAirDetailActivity, and any other type does
     * nothing. Both targets read the title and image extras set here.
     */
    ServiceAdapter.ItemClickListener itemClickListener = new ServiceAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {

            if(subServices.get(position).type.equalsIgnoreCase("AIR_GOTADI"))
            {
                Intent intent = new Intent(getApplicationContext(), FastAirGotadiActivity.class);
                intent.putExtra("title",subServices.get(position).title);
                intent.putExtra("image",subServices.get(position).imageUrl);
                startActivity(intent);
            }
            if(subServices.get(position).type.equalsIgnoreCase("AIR_TAMVUONG")) {
                Intent intent = new Intent(getApplicationContext(), FastAirDetailActivity.class);
                intent.putExtra("title",subServices.get(position).title);
                intent.putExtra("image",subServices.get(position).imageUrl);
                startActivity(intent);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_room);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations such as the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Looked up before the request is enqueued because the callback uses it when the response
        // arrives.
        recyclerView = findViewById(R.id.info_list);
        if (getIntent() != null) {
            viJsonUrl = getIntent().getStringExtra("jsonInfoUrlVi");
            enJsonUrl = getIntent().getStringExtra("jsonInfoUrlEn");

            subServiceJson = getIntent().getStringExtra("subService");

        }

        Gson jsonParser = new Gson();
        Type type = new TypeToken<List<SytaRioFeatureService.SubService>>() {
        }.getType();

        // A missing subService extra makes fromJson return null, and that null replaces the empty
        // default list.
        subServices = jsonParser.fromJson(subServiceJson, type);

        subServiceList = findViewById(R.id.service_list);


        avatarImage = findViewById(R.id.avatar_image);

        // The string text_language is resolved for the current configuration: "vi" in any case
        // fetches viJsonUrl, and every other value fetches enJsonUrl with a different callback.
        if (this.getResources().getString(R.string.text_language).equalsIgnoreCase("vi")) {
            ApiClient.getService()
                    .get(viJsonUrl)
                    .enqueue(new AirListCallback(this));

        } else {
            ApiClient.getService()
                    .get(enJsonUrl)
                    .enqueue(new AirListCallback2(this));

        }

        avatarImage.setOnClickListener(new FinishClickListener(this));



        // The adapter gets the same list object whose positions the click listener reads, so the
        // two stay in step.
        serviceAdapter = new ServiceAdapter(subServices,getApplicationContext(),itemClickListener);

        RecyclerView.LayoutManager mServiceLayoutManager = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL, false);
        subServiceList.setLayoutManager(mServiceLayoutManager);
        subServiceList.setHasFixedSize(true);
        subServiceList.setItemAnimator(new DefaultItemAnimator());
        subServiceList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        subServiceList.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();
    }
}
