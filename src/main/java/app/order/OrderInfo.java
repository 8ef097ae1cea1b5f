/*
 * Plain gson-mapped order record whose fields are filled by their serialized names and read
 * through getters only. orderId has no getter.
 */
package app.order;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    @SerializedName("orderId")
    private String orderId;

    @SerializedName("status")
    private String status = "";

    @SerializedName("amount")
    private long amount;

    @SerializedName("promotionAmount")
    private long promotionAmount;

    @SerializedName("orderTime")
    private long orderTime;

    public long getAmount() {
        return amount;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public long getPromotionAmount() {
        return promotionAmount;
    }

    public String getStatus() {
        return status;
    }
}
