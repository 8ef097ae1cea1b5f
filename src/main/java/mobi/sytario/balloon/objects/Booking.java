/*
 * Models one booking record as Gson parses it: identifiers, passenger details, the chosen slot
 * count, time slot and flight, money values kept as strings, and the nested Trip it belongs to.
 * Only a few fields have getters. The rest are filled by Gson and are not read anywhere in this
 * class.
 */
package mobi.sytario.balloon.objects;

import com.google.gson.annotations.SerializedName;

public class Booking {
    @SerializedName("id")
    private long id;
    @SerializedName("code")
    private String code;
    @SerializedName("tripId")
    private long tripId;
    @SerializedName("status")
    private int status;
    @SerializedName("passengerId")
    private String passengerId;
    @SerializedName("passengerName")
    private String passengerName;
    @SerializedName("passengerMobile")
    private String passengerMobile;
    @SerializedName("slot")
    private int slot;
    @SerializedName("type")
    private String type;
    @SerializedName("timeSlotId")
    private long timeSlotId;
    @SerializedName("flightNo")
    private long flightNo;
    /**
     * amount and paidAmount arrive as strings, as do discount and discountId, so any arithmetic on
     * them needs explicit parsing first.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("paidAmount")
    private String paidAmount;
    @SerializedName("paymentMethod")
    private String paymentMethod;
    @SerializedName("discount")
    private String discount;
    @SerializedName("discountId")
    private String discountId;
    @SerializedName("cancelTime")
    private String cancelTime;
    @SerializedName("note")
    private String note;
    @SerializedName("linkCardId")
    private String linkCardId;
    @SerializedName("transactionId")
    private String transactionId;
    /**
     * trip has package-level access rather than private, so other classes in this package can read
     * it directly as well as through getTrip. Gson fills it either way.
     */
    @SerializedName("trip")
    Trip trip;
    @SerializedName("pan")
    private String pan;
    @SerializedName("cardType")
    private String cardType;

    public String getCardType() {
        return cardType;
    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public String getPan() {
        return pan;
    }

    public int getSlot() {
        return slot;
    }

    public Trip getTrip() {
        return trip;
    }

    public String getType() {
        return type;
    }
}
