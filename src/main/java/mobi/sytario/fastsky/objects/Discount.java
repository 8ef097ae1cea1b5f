/*
 * Holds one discount entry parsed by Gson from JSON, with getters and setters only; it is
 * Serializable so it can be passed in serialized form, and Gson builds it through the public
 * no-argument constructor.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Discount implements Serializable {
    /**
     * Amounts are long and point is an int, so a key absent from the JSON leaves the field at 0
     * rather than null, and 0 cannot be told apart from missing.
     */
    @SerializedName("maxValue")
    private long maxValue;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private String id;
    @SerializedName("point")
    private int point;
    @SerializedName("discountValue")
    private long discountValue;

    public Discount() {
    }

    public String getDescription() {
        return description;
    }

    public long getDiscountValue() {
        return discountValue;
    }

    public String getId() {
        return id;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public int getPoint() {
        return point;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountValue(long discountValue) {
        this.discountValue = discountValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
