package app.fare;

/**
 * One package of a fare's "listPackage" (rent packages): what it is called and costs. The list of
 * extra packages bought for a rent request ("cfcb.fare.api-get-list-package-extra-purchased")
 * comes back as the same entries, each with the hours and minutes it adds.
 */
public class PayInfo {

    @com.google.gson.annotations.SerializedName("code")
    private long code;

    @com.google.gson.annotations.SerializedName("type")
    private int type;

    @com.google.gson.annotations.SerializedName("title")
    private String title;

    @com.google.gson.annotations.SerializedName("detail")
    private String detail;

    @com.google.gson.annotations.SerializedName("price")
    private long price;

    @com.google.gson.annotations.SerializedName("extraHours")
    private int extraHours;

    @com.google.gson.annotations.SerializedName("extraMinutes")
    private int extraMinutes;

    @com.google.gson.annotations.SerializedName("fareToken")
    private String fareToken;

    public long getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public long getPrice() {
        return price;
    }

    public int getExtraHours() {
        return extraHours;
    }

    public int getExtraMinutes() {
        return extraMinutes;
    }

    public String getFareToken() {
        return fareToken;
    }
}
