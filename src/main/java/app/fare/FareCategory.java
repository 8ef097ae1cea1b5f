/*
 * A fare category read from JSON by Gson, with a code from "cat", a display name from "catName"
 * and the fares that belong to it.
 */
package app.fare;

import java.util.List;

/**
 * Represents a category of fares.
 */
public class FareCategory {

    /**
     * Compared by callers with Fare.getCategory values such as FAST_BIKE.
     */
    @com.google.gson.annotations.SerializedName("cat")
    private String category;

    @com.google.gson.annotations.SerializedName("catName")
    private String categoryName;

    @com.google.gson.annotations.SerializedName("fares")
    private List<Fare> fares;

    public String getCategory() {
        return this.category;
    }

    public List<Fare> getFares() {
        return this.fares;
    }

    public String getCategoryName() {
        return this.categoryName;
    }
}
