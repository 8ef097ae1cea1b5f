package model;

import com.google.gson.annotations.SerializedName;

/**
 * A home page mini banner ("fmm.cfg.mini-banners"): its image, and the service type a tap opens.
 */
public class BannerItem {

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("type")
    private String type;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }
}
