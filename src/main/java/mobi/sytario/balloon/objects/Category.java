package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson. Only code and imageUrl have getters, so id and name are never read here.
 */
public class Category {
    @SerializedName("id")
    private int id;
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getCode() {
        return code;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
