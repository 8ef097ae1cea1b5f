package app.fare;

/**
 * One package of a fare's "listPackage" (rent packages): what it is called and costs.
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
}
