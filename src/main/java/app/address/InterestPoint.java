/*
 * Gson-mapped point of interest inside a place reply, read from pt_-prefixed keys. Only the local
 * name, types and coordinates have getters; types are matched against "both" or the search text
 * when suggestions are expanded.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InterestPoint {
    @SerializedName("pt_types")
    private List<String> types;
    @SerializedName("pt_name_local")
    private String nameLocal;
    @SerializedName("pt_name_en")
    private String nameEn;
    @SerializedName("pt_lat")
    private Double lat;
    @SerializedName("pt_lng")
    private Double lng;
    @SerializedName("pt_alt")
    private Float alt;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getNameLocal() {
        return nameLocal;
    }

    public List<String> getTypes() {
        return types;
    }
}
