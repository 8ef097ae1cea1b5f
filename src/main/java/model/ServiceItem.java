package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.galvevik.common.objects.SytaRioFeatureService;

/**
 * One section of the home page services ("fmm.cfg.user-services"): a title over a row of service
 * tiles.
 */
public class ServiceItem {

    @SerializedName("title")
    private String title;

    @SerializedName("items")
    private List<SytaRioFeatureService> items;

    public String getTitle() {
        return title;
    }

    public List<SytaRioFeatureService> getItems() {
        return items;
    }
}
