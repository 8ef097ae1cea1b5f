/*
 * Gson-mapped place detail read from lpd_-prefixed keys: the full address and name, a best-choice
 * flag, coordinates and a list of interest points. It exposes setters only.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceDetail {
    @SerializedName("lpd_full_address_local") private String fullAddressLocal;
    /**
     * The JSON key is spelled lpd_best_choise; renaming it would stop the flag from being read.
     */
    @SerializedName("lpd_best_choise") private boolean bestChoice;
    @SerializedName("lpd_interest_point_array") private List<InterestPoint> interestPoints;
    /**
     * Primitive coordinates stay 0.0 when the key is absent from the JSON.
     */
    @SerializedName("lpd_gps_lat") private double gpsLat;
    @SerializedName("lpd_gps_lng") private double gpsLng;
    @SerializedName("lpd_fullname_local") private String fullNameLocal;

    public void setBestChoice(boolean bestChoice) {
        this.bestChoice = bestChoice;
    }

    public void setFullAddressLocal(String fullAddressLocal) {
        this.fullAddressLocal = fullAddressLocal;
    }

    public void setFullNameLocal(String fullNameLocal) {
        this.fullNameLocal = fullNameLocal;
    }

    public void setInterestPoints(List<InterestPoint> interestPoints) {
        this.interestPoints = interestPoints;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public void setGpsLng(double gpsLng) {
        this.gpsLng = gpsLng;
    }
}
