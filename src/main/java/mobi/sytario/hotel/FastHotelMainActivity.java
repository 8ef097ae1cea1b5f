/*
 * Hotel main screen. onCreate reads two list URLs and a JSON array of sub-services from the
 * launching intent. It enqueues a request for the Vietnamese or English list according to the
 * text_language resource, each with its own callback that receives this activity. It then shows
 * the sub-services in a vertical list. Only a HOTEL_GOTADI sub-service reacts to taps, opening
 * FastGotadiActivity with its title and image URL. The categoryList, adapter and items fields are
 * package-private, so callback classes in this package can reach them.
 */
package mobi.sytario.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class FastHotelMainActivity extends BaseActivity {
    /**
     * Starts empty, so it is a valid list until something replaces it.
     */
    List<HotelItem> items = new ArrayList<>();

    RecyclerView categoryList;

    HotelItemAdapter adapter;
    private TextView titleView;
    private TextView descriptionView;
    private RecyclerView subServiceList;
    private ServiceAdapter serviceAdapter;
    /**
     * Replaced in onCreate by the parsed extra, and the same object is given to ServiceAdapter, so
     * click positions index straight into it.
     */
    private List<SytaRioFeatureService.SubService> subServices = new ArrayList<>();
    private CircleImageView avatarImage;

    String viJsonUrl;
    String enJsonUrl;
    private String subServiceJson;

    /**
     * Compares the type case-insensitively; any type other than HOTEL_GOTADI is ignored.
     */
    ServiceAdapter.ItemClickListener itemClickListener = new ServiceAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {

            if(subServices.get(position).type.equalsIgnoreCase("HOTEL_GOTADI"))
            {
                Intent intent = new Intent(getApplicationContext(), FastGotadiActivity.class);
                intent.putExtra("title",subServices.get(position).title);
                intent.putExtra("image",subServices.get(position).imageUrl);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_hotel_main);
        // FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the status and navigation bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (getIntent() != null) {
            viJsonUrl = getIntent().getStringExtra("jsonInfoUrlVi");
            enJsonUrl = getIntent().getStringExtra("jsonInfoUrlEn");

            subServiceJson = getIntent().getStringExtra("subService");

        }

        Gson jsonParser = new Gson();
        Type type = new TypeToken<List<SytaRioFeatureService.SubService>>() {
        }.getType();

        // A missing subService extra makes fromJson return null, replacing the empty default list.
        subServices = jsonParser.fromJson(subServiceJson, type);

        RelativeLayout mainLayout = findViewById(R.id.layout_dashboard);
        // Looked up before the request is enqueued, so it is set when a response callback runs.
        categoryList = findViewById(R.id.info_list);
        ImageView headerImage = findViewById(R.id.header_image);
        titleView = findViewById(R.id.email_text_view);
        descriptionView = findViewById(R.id.description_text);
        avatarImage = findViewById(R.id.avatar_image);
        subServiceList = findViewById(R.id.service_list);


        // "vi" in any case fetches viJsonUrl with HotelListCallback; every other language value
        // fetches enJsonUrl with HotelMainCallback.
        if (this.getResources().getString(R.string.text_language).equalsIgnoreCase("vi")) {
            ApiClient.getService()
                    .get(viJsonUrl)
                    .enqueue(new HotelListCallback(this));

        } else {
            ApiClient.getService()
                    .get(enJsonUrl)
                    .enqueue(new HotelMainCallback(this));

        }

        // Tapping the avatar goes through HotelCloseListener, which receives this activity.
        avatarImage.setOnClickListener(new HotelCloseListener(this));


        // The adapter shares the subServices list with the click listener, so a tapped position
        // maps to the same element.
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
