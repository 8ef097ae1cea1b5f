/*
 * Holds the app-wide configuration payload that Gson fills from JSON: each private field is bound
 * to the key named in its @SerializedName, and plain getters and setters expose it. Most values
 * are returned exactly as stored. getRequestCarTimeout is the one exception: the timeout is kept
 * as received text, and the getter converts it to an int with a fallback. configCurrency is kept
 * as an unparsed JsonElement, so its structure is left for callers to read.
 */
package vn.galvevik.common.json;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SystemConfigJson {
    /**
     * Both list fields start null. They stay null when their key is missing from the payload, so
     * callers have to null-check before iterating.
     */
    @SerializedName("listCity")
    private List<CityConfig> listCity = null;
    @SerializedName("bookingCarType")
    private String bookingCarType;
    /**
     * The value stays a raw JsonElement, which may be an object, an array, a primitive or JSON
     * null. Callers must test its kind before reading it.
     */
    @SerializedName("configCurrency")
    private JsonElement configCurrency;
    @SerializedName("error")
    private BaseObjJson error;
    @SerializedName("hotlinePassenger")
    private String hotlinePassenger;
    @SerializedName("keyGoogleMapKeyDecode")
    private String keyGoogleMapKeyDecode;
    @SerializedName("keyGoogleMapListAnd")
    private String keyGoogleMapListAnd;
    @SerializedName("listAmountTip")
    private String listAmountTip;
    /**
     * The primitive number fields read 0 when their key is absent, because Gson leaves a missing
     * field at its Java default.
     */
    @SerializedName("maxFareShowTip")
    private int maxFareShowTip;
    @SerializedName("blockStep")
    private float blockStep;
    @SerializedName("plusDistanceMax")
    private long plusDistanceMax;
    @SerializedName("plusDistanceRate")
    private float plusDistanceRate;
    @SerializedName("ptiInsuranceAmount")
    private int ptiInsuranceAmount;
    @SerializedName("ptiInsuranceUrl")
    private String ptiInsuranceUrl;
    /**
     * Stored as the raw text from the payload. Only getRequestCarTimeout turns it into a number.
     */
    @SerializedName("requestCarTimeout")
    private String requestCarTimeout;
    @SerializedName("requestCarMaxTimeAutoRecall")
    private int requestCarMaxTimeAutoRecall;
    @SerializedName("showTipRushHour")
    private String showTipRushHour;
    @SerializedName("taxiBrandList")
    private List<TaxiBrandObj> taxiBrandList = null;

    public float getBlockStep() {
        return blockStep;
    }

    public void setBlockStep(float blockStep) {
        this.blockStep = blockStep;
    }

    public String getBookingCarType() {
        return bookingCarType;
    }

    public void setBookingCarType(String bookingCarType) {
        this.bookingCarType = bookingCarType;
    }

    public JsonElement getConfigCurrency() {
        return configCurrency;
    }

    public void setConfigCurrency(JsonElement configCurrency) {
        this.configCurrency = configCurrency;
    }

    public BaseObjJson getError() {
        return error;
    }

    public void setError(BaseObjJson error) {
        this.error = error;
    }

    public String getHotlinePassenger() {
        return hotlinePassenger;
    }

    public void setHotlinePassenger(String hotlinePassenger) {
        this.hotlinePassenger = hotlinePassenger;
    }

    public String getKeyGoogleMapKeyDecode() {
        return keyGoogleMapKeyDecode;
    }

    public void setKeyGoogleMapKeyDecode(String keyGoogleMapKeyDecode) {
        this.keyGoogleMapKeyDecode = keyGoogleMapKeyDecode;
    }

    public String getKeyGoogleMapListAnd() {
        return keyGoogleMapListAnd;
    }

    public void setKeyGoogleMapListAnd(String keyGoogleMapListAnd) {
        this.keyGoogleMapListAnd = keyGoogleMapListAnd;
    }

    public String getListAmountTip() {
        return listAmountTip;
    }

    public void setListAmountTip(String listAmountTip) {
        this.listAmountTip = listAmountTip;
    }

    public int getMaxFareShowTip() {
        return maxFareShowTip;
    }

    public void setMaxFareShowTip(int maxFareShowTip) {
        this.maxFareShowTip = maxFareShowTip;
    }

    public long getPlusDistanceMax() {
        return plusDistanceMax;
    }

    public void setPlusDistanceMax(long plusDistanceMax) {
        this.plusDistanceMax = plusDistanceMax;
    }

    public float getPlusDistanceRate() {
        return plusDistanceRate;
    }

    public void setPlusDistanceRate(float plusDistanceRate) {
        this.plusDistanceRate = plusDistanceRate;
    }

    public int getPtiInsuranceAmount() {
        return ptiInsuranceAmount;
    }

    public void setPtiInsuranceAmount(int ptiInsuranceAmount) {
        this.ptiInsuranceAmount = ptiInsuranceAmount;
    }

    public String getPtiInsuranceUrl() {
        return ptiInsuranceUrl;
    }

    public void setPtiInsuranceUrl(String ptiInsuranceUrl) {
        this.ptiInsuranceUrl = ptiInsuranceUrl;
    }

    public List<TaxiBrandObj> getTaxiBrandList() {
        return taxiBrandList;
    }

    public void setTaxiBrandList(List<TaxiBrandObj> taxiBrandList) {
        this.taxiBrandList = taxiBrandList;
    }

    public List<CityConfig> getListCity() {
        return listCity;
    }

    public void setListCity(List<CityConfig> listCity) {
        this.listCity = listCity;
    }

    /**
     * Parses the stored text on every call, so it returns int even though the setter takes String.
     * Any NumberFormatException falls back to 45. For example, "30" gives 30, while null, "", "
     * 30", "abc" and "30.5" all give 45. There is no range check, so "-5" comes back as -5.
     */
    public int getRequestCarTimeout() {
        try {
            return Integer.parseInt(this.requestCarTimeout);
        } catch (NumberFormatException e) {
            return 45;
        }
    }

    public void setRequestCarTimeout(String requestCarTimeout) {
        this.requestCarTimeout = requestCarTimeout;
    }

    public int getRequestCarMaxTimeAutoRecall() {
        return requestCarMaxTimeAutoRecall;
    }

    public void setRequestCarMaxTimeAutoRecall(int requestCarMaxTimeAutoRecall) {
        this.requestCarMaxTimeAutoRecall = requestCarMaxTimeAutoRecall;
    }

    public String getShowTipRushHour() {
        return showTipRushHour;
    }

    public void setShowTipRushHour(String showTipRushHour) {
        this.showTipRushHour = showTipRushHour;
    }
}
