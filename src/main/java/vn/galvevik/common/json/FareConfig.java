/*
 * Response wrapper holding the service name, an optional error object and the list of fares under
 * fareResponses. fareResponses stays null when that key is missing, so callers must check it
 * before iterating.
 */
package vn.galvevik.common.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FareConfig {
    @SerializedName("serviceName")
    private String serviceName;

    @SerializedName("error")
    private BaseObjJson error;

    @SerializedName("fareResponses")
    private List<FareItemCar> fareResponses = null;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public BaseObjJson getError() {
        return error;
    }

    public void setError(BaseObjJson error) {
        this.error = error;
    }

    public List<FareItemCar> getFareResponses() {
        return fareResponses;
    }

    public void setFareResponses(List<FareItemCar> fareResponses) {
        this.fareResponses = fareResponses;
    }

}
