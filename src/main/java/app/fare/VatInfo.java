package app.fare;

/**
 * The texts of the VAT sheet, read from the cached "fcb.option.vat-info" entry. A default one
 * (no entry cached) holds nulls.
 */
public class VatInfo {

    @com.google.gson.annotations.SerializedName("title")
    private String title;

    @com.google.gson.annotations.SerializedName("subtitle")
    private String subtitle;

    @com.google.gson.annotations.SerializedName("fee")
    private String fee;

    @com.google.gson.annotations.SerializedName("note")
    private String note;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFee() {
        return fee;
    }

    public String getNote() {
        return note;
    }
}
