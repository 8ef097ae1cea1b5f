/*
 * Gson model of a voucher: a string id, a description, an int point value, a maximum value and a
 * discount value. It is Serializable, with getters only for the description and the discount
 * value.
 */
package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Voucher implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("description")
    private String description;

    @SerializedName("point")
    private int point;

    @SerializedName("maxValue")
    private long maxValue;

    @SerializedName("discountValue")
    private long discountValue;

    public String getDescription() {
        return description;
    }

    public long getDiscountValue() {
        return discountValue;
    }
}
