/*
 * Represents one taxi brand. The brand fields are filled by Gson from JSON, and alongside them sit
 * working fields for the fare estimate, the display text and the selection state. setRangeAmount
 * is the single step that sets the min and max together with their formatted text, and
 * getRangeAmountHavePti derives a shifted range from those same bounds. The class is Serializable,
 * so an instance can go through Java serialization with all of its fields.
 */
package vn.galvevik.common.json;

import app.format.TextFormat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiBrandObj implements Serializable {
    /**
     * Text constant for the showApp value. Nothing in this class compares showApp against it.
     */
    public static final String SHOW_APP_ACTIVE = "ACTIVE";
    @SerializedName("taxiBrandId")
    private int taxiBrandId;
    @SerializedName("taxiBrandName")
    private String taxiBrandName;
    @SerializedName("taxiBrandIconUrl")
    private String taxiBrandIconUrl;
    @SerializedName("taxiBrandLogoUrl")
    private String taxiBrandLogoUrl;
    @SerializedName("taxiBrandAddress")
    private String taxiBrandAddress;
    /**
     * This is a boxed Integer, so it is null when the key is absent or JSON null. Unboxing it to
     * int then throws NullPointerException.
     */
    @SerializedName("taxiBrandFee")
    private Integer taxiBrandFee;
    @SerializedName("taxiBrandFeeMethodList")
    private String taxiBrandFeeMethodList;
    @SerializedName("taxiBrandVehicleTypeList")
    private String taxiBrandVehicleTypeList;
    @SerializedName("showApp")
    private String showApp;
    private int amount;
    private int minAmount;
    private int maxAmount;
    private String rangeAmount;
    private String aboutTime;
    private boolean selected;
    private boolean isAllCabs;

    public String getAboutTime() {
        return aboutTime;
    }

    public int getAmount() {
        return amount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public String getRangeAmount() {
        return rangeAmount;
    }

    /**
     * Adds ptiAmount to both stored bounds and formats the result without storing it. For example,
     * min 50000, max 70000 and ptiAmount 2000 format as 52000..72000. Before setRangeAmount runs,
     * both bounds are 0, so the range is ptiAmount..ptiAmount.
     */
    public String getRangeAmountHavePti(int ptiAmount){
        return TextFormat.formatRange(minAmount+ptiAmount, maxAmount+ptiAmount,false);
    }

    public String getShowApp() {
        return showApp;
    }

    public String getTaxiBrandAddress() {
        return taxiBrandAddress;
    }

    public Integer getTaxiBrandFee() {
        return taxiBrandFee;
    }

    public String getTaxiBrandFeeMethodList() {
        return taxiBrandFeeMethodList;
    }

    public String getTaxiBrandIconUrl() {
        return taxiBrandIconUrl;
    }

    public int getTaxiBrandId() {
        return taxiBrandId;
    }

    public String getTaxiBrandLogoUrl() {
        return taxiBrandLogoUrl;
    }

    public String getTaxiBrandName() {
        return taxiBrandName;
    }

    public String getTaxiBrandVehicleTypeList() {
        return taxiBrandVehicleTypeList;
    }

    /**
     * The getter and setter use the allCabs property name, while the backing field is isAllCabs.
     */
    public boolean isAllCabs() {
        return isAllCabs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAboutTime(String aboutTime) {
        this.aboutTime = aboutTime;
    }

    public void setAllCabs(boolean allCabs) {
        isAllCabs = allCabs;
    }

    /**
     * Independent of the range: it does not touch minAmount, maxAmount or rangeAmount.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Keeps the bounds and their text in step. Calling setTextRangeAmount on its own replaces only
     * the text and leaves minAmount and maxAmount as they were.
     */
    public void setRangeAmount(int min,int max){
        this.minAmount = min;
        this.maxAmount = max;
        setTextRangeAmount(TextFormat.formatRange(min, max,false));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowApp(String showApp) {
        this.showApp = showApp;
    }

    public void setTaxiBrandAddress(String taxiBrandAddress) {
        this.taxiBrandAddress = taxiBrandAddress;
    }

    public void setTaxiBrandFee(Integer taxiBrandFee) {
        this.taxiBrandFee = taxiBrandFee;
    }

    public void setTaxiBrandFeeMethodList(String taxiBrandFeeMethodList) {
        this.taxiBrandFeeMethodList = taxiBrandFeeMethodList;
    }

    public void setTaxiBrandIconUrl(String taxiBrandIconUrl) {
        this.taxiBrandIconUrl = taxiBrandIconUrl;
    }

    public void setTaxiBrandId(int taxiBrandId) {
        this.taxiBrandId = taxiBrandId;
    }

    public void setTaxiBrandLogoUrl(String taxiBrandLogoUrl) {
        this.taxiBrandLogoUrl = taxiBrandLogoUrl;
    }

    public void setTaxiBrandName(String taxiBrandName) {
        this.taxiBrandName = taxiBrandName;
    }

    public void setTaxiBrandVehicleTypeList(String taxiBrandVehicleTypeList) {
        this.taxiBrandVehicleTypeList = taxiBrandVehicleTypeList;
    }

    /**
     * Writes rangeAmount directly, without formatting and without changing the stored bounds.
     */
    public void setTextRangeAmount(String rangeAmount) {
        this.rangeAmount = rangeAmount;
    }
}
