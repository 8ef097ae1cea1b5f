/*
 * Holds an action code and an image URL read from JSON, the URL coming from the key image; only
 * getters exist, so values arrive through deserialization.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

public class SytaRioSubService {

    public final static String SUB_SERVICE_ACTION_GO_TO_FAST_GO = "GOTO_FAST_CAR";

    @SerializedName("action")
    private String action;

    @SerializedName("image")
    private String imageUrl;

    public String getAction() {
        return action;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
