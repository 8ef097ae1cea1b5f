package app.fare;

import java.util.List;

/**
 * Represents a category of fares.
 */
public class FareCategory {

    /**
     * The JSON keys cat, catName and fares fill these fields. getFares returns the stored list
     * itself.
     */
    @H5.b("cat")
    private String category;

    @H5.b("catName")
    private String categoryName;

    @H5.b("fares")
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
