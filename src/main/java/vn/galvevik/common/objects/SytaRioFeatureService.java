/*
 * Describes one service entry read by Gson, with its type, title, image, per-language info URLs,
 * an extra string and a list of SubService items. Two methods turn the type into app-side values.
 * getFeatureName gives a fixed key for a few types, and getDesc pulls a localized description from
 * Android string resources through the given Context. Both switch on type, so type must be set
 * before either is called.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import mobi.sytario.mama.R;

public class SytaRioFeatureService implements Serializable {
    /**
     * Switches match the constant values, not their names: a JSON type of AIR_TICKET hits
     * FAST_AIR, and HOTEL_TICKET hits FAST_HOTEL.
     */
    public final static String BALLOON_TICKET = "BALLOON_TICKET";
    public final static String FAST_AIR = "AIR_TICKET";
    public final static String FAST_HOTEL = "HOTEL_TICKET";
    public final static String VIN_SYTARIO = "VIN_SYTARIO";
    public final static String FAST_CAR = "FAST_CAR";
    public final static String FAST_BIKE = "FAST_BIKE";
    public final static String FAST_LUX = "FAST_LUX";
    public final static String FAST_CARE = "FAST_CARE";
    public final static String FAST_MART = "FAST_MART";
    public final static String FAST_RENT = "FAST_RENT";
    public final static String FAST_EXPRESS = "FAST_EXPRESS";
    public final static String FAST_FOOD = "FAST_FOOD";
    public final static String FAST_LEND = "FAST_LEND";
    public final static String FAST_SKY = "FAST_SKY";
    public final static String FAST_SHARK = "FAST_SHARK";
    public final static String VIMO_TRAIN = "VIMO_TRAIN";

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Two info URLs, one per language; choosing between them is left to callers.
     */
    @SerializedName("jsonInfoUrlVi")
    private String jsonInfoUrlVi;

    @SerializedName("jsonInfoUrlEn")
    private String jsonInfoUrlEn;

    @SerializedName("url")
    private String url;

    /**
     * Free-form string that is not parsed here; its meaning depends on the code that reads it.
     */
    @SerializedName("extra")
    private String extra;

    /**
     * Public as well as exposed through the getter and setter, so callers may replace or change
     * the list directly.
     */
    @SerializedName("subService")
    public List<SubService> subServiceList;


    /**
     * Non-static inner class: each SubService holds a hidden reference to its enclosing
     * SytaRioFeatureService, so Java-serializing a SubService on its own also writes that outer
     * object.
     */
    public class SubService implements Serializable{
        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("imageUrl")
        public String imageUrl;
    }

    /**
     * Returns null for any type without a case. For example, FAST_AIR and FAST_HOTEL both give
     * fastHotel_fastAir, while FAST_CAR gives null. A null type throws NullPointerException, as
     * any switch on a null String does.
     */
    public String getFeatureName() {
        String featureName = null;
        switch (type) {
            case FAST_AIR:
            case FAST_HOTEL:
                featureName = "fastHotel_fastAir";
                break;
            case FAST_SKY:
                featureName = "fastSky";
                break;
            case BALLOON_TICKET:
                featureName = "fastBalloon";
                break;
        }

        return featureName;
    }

    /**
     * Needs a non-null Context to resolve the string resources. Returns an empty string, not null,
     * for types without a description such as FAST_BIKE, and throws NullPointerException when type
     * is null.
     */
    public String getDesc(Context context) {
        String desc = "";
        switch (type) {
            case FAST_CARE:
                desc = context.getString(R.string.fast_care_desc);
                break;
            case FAST_FOOD:
                desc = context.getString(R.string.fast_food_desc);
                break;
            case FAST_LEND:
                desc = context.getString(R.string.fast_lend_desc);
                break;
            case FAST_MART:
                desc = context.getString(R.string.fast_mart_desc);
                break;
            case FAST_RENT:
                desc = context.getString(R.string.fast_rent_desc);
                break;
            case FAST_EXPRESS:
                desc = context.getString(R.string.fast_express_desc);
                break;
        }
        return desc;
    }

    public String getExtra() {
        return extra;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJsonInfoUrlEn() {
        return jsonInfoUrlEn;
    }

    public String getJsonInfoUrlVi() {
        return jsonInfoUrlVi;
    }

    public List<SubService> getSubServiceList() {
        return subServiceList;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJsonInfoUrlEn(String jsonInfoUrlEn) {
        this.jsonInfoUrlEn = jsonInfoUrlEn;
    }

    public void setJsonInfoUrlVi(String jsonInfoUrlVi) {
        this.jsonInfoUrlVi = jsonInfoUrlVi;
    }

    public void setSubServiceList(List<SubService> subServiceList) {
        this.subServiceList = subServiceList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
