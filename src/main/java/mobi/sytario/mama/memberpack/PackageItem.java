/*
 * One package as returned by the package services, filled by Gson through the SerializedName keys.
 * It is Serializable so that screens can pass it as the "data" intent extra.
 */
package mobi.sytario.mama.memberpack;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageItem implements Serializable {

    @SerializedName("packageId")
    private Integer packageId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("urlImage")
    private String urlImage;
    @SerializedName("code")
    private String code;
    @SerializedName("content")
    private String content;
    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("point")
    private Integer point;
    @SerializedName("price")
    private Integer price;
    @SerializedName("totalEffectiveDate")
    private Integer totalEffectiveDate;
    /**
     * A primitive long, so a missing key leaves 0, while the Integer fields stay null.
     * ConfirmPayActivity calls intValue on the price, so that key must be present there.
     */
    @SerializedName("expiredDate")
    private long expiredDate;

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public String getImageUrl() {
        return urlImage;
    }

    public Integer getPrice() {
        return price;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

}
