package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson. Also the category of the FastSky screens (mobi.sytario.fastsky), which read id and name.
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

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
