/*
 * Holds per-country settings that Gson reads from JSON: a currency unit, a sub-service object,
 * feature flags as an int array, banner text, a hotline, and a list of feature services. Each
 * field maps to the JSON key in its @SerializedName, and that key can differ from the Java name.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryConfigData {
    @SerializedName("currency_unit")
    private String currency;
    /**
     * Has a getter but no setter, so it stays null unless deserialization fills it.
     */
    @SerializedName("subService")
    private SytaRioSubService sytaRioSubService;
    @SerializedName("features")
    private int[] features;
    @SerializedName("fmmBanner")
    private String fmmBanner;
    @SerializedName("hotline")
    private String hotline;
    @SerializedName("services")
    private List<SytaRioFeatureService> services;

    public String getCurrency() {
        return currency;
    }

    public SytaRioSubService getSytaRioSubService() {
        return sytaRioSubService;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public int[] getFeatures() {
        return features;
    }

    public String getFmmBanner() {
        return fmmBanner;
    }

    public String getHotline() {
        return hotline;
    }

    public List<SytaRioFeatureService> getServices() {
        return services;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFeatures(int[] features) {
        this.features = features;
    }

    public void setFmmBanner(String fmmBanner) {
        this.fmmBanner = fmmBanner;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public void setServices(List<SytaRioFeatureService> serviceData) {
        this.services = serviceData;
    }
}
