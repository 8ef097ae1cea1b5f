package app.fare;

import java.io.Serializable;

/**
 * One FastLux package of the "cfcb.psm.get-package-fastlux" list: what the package carousel shows
 * and what registering it sends back. Passed to LuxPaymentActivity as the "package" extra.
 */
public class PackageInfo2 implements Serializable {

    @com.google.gson.annotations.SerializedName("packageId")
    private String packageId;

    @com.google.gson.annotations.SerializedName("name")
    private String name;

    @com.google.gson.annotations.SerializedName("title")
    private String title;

    @com.google.gson.annotations.SerializedName("description")
    private String description;

    @com.google.gson.annotations.SerializedName("detailsHtml")
    private String detailsHtml;

    @com.google.gson.annotations.SerializedName("price")
    private long price;

    @com.google.gson.annotations.SerializedName("quantity")
    private int quantity;

    @com.google.gson.annotations.SerializedName("isFree")
    private boolean free;

    @com.google.gson.annotations.SerializedName("descriptionOnly")
    private boolean descriptionOnly;

    public String getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailsHtml() {
        return detailsHtml;
    }

    public long getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isDescriptionOnly() {
        return descriptionOnly;
    }
}
