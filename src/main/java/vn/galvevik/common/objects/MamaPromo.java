package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion shown on the home tab ("lstPromotion" of FMM_GET_LIST_PROMOTION): its image, and the
 * title and HTML content its detail screen shows.
 */
public class MamaPromo {

    @SerializedName("image")
    private String image;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
