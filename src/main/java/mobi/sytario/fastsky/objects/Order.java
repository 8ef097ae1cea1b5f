/*
 * Holds one booking order as Gson reads it from JSON: payment details, passenger details, links to
 * the trip, time slot and flight, and a status code, with getters and setters only. It does not
 * implement Serializable, unlike FastSkyPackage and FastSkyTimeSlot. Missing keys leave numbers at
 * 0 and objects null.
 */
package mobi.sytario.fastsky.objects;

import com.google.gson.annotations.SerializedName;

/**
 * @description : model for FastSky Order
 * Used for JSON parser
 */

public class Order {
    /**
     * The money fields amount, paidAmount and discount are strings, so callers must parse them
     * before any arithmetic; nothing here checks that paidAmount matches amount less discount.
     */
    @SerializedName("amount")
    private String amount;
    /**
     * A raw string, not parsed into a time here.
     */
    @SerializedName("cancelTime")
    private String cancelTime;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("code")
    private String code;
    @SerializedName("discount")
    private String discount;
    @SerializedName("discountId")
    private String discountId;
    /**
     * flightNo, timeSlotId and tripId are plain longs; 0 means either the key was absent or the
     * value was 0, with no way to tell which.
     */
    @SerializedName("flightNo")
    private long flightNo;
    @SerializedName("id")
    private long id;
    @SerializedName("linkCardId")
    private String linkCardId;
    @SerializedName("note")
    private String note;
    @SerializedName("paidAmount")
    private String paidAmount;
    /**
     * Stored and returned exactly as received; nothing here masks or formats it.
     */
    @SerializedName("pan")
    private String pan;
    @SerializedName("passengerId")
    private String passengerId;
    @SerializedName("passengerMobile")
    private String passengerMobile;
    @SerializedName("passengerName")
    private String passengerName;
    @SerializedName("paymentMethod")
    private String paymentMethod;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("redirectURL")
    private String redirectURL;
    /**
     * Stored as sent; nothing here checks it against any Flight's remaining slots.
     */
    @SerializedName("slot")
    private int slot;
    /**
     * A raw int code with no constants defined here; a missing key reads as 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("timeSlotId")
    private long timeSlotId;
    @SerializedName("transactionId")
    private String transactionId;
    /**
     * Package-private rather than private, unlike the other fields, so classes in this package can
     * reach it directly; Gson still fills it from the nested "trip" object.
     */
    @SerializedName("trip")
    Trip trip;
    /**
     * Held separately from trip; nothing here keeps it equal to any id inside the trip object.
     */
    @SerializedName("tripId")
    private long tripId;
    /**
     * A free string; FastSkyType defines NOW and SHARE in this package, but nothing here limits
     * type to those values.
     */
    @SerializedName("type")
    private String type;

    public Order() {
    }

    public String getAmount() {
        return amount;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCode() {
        return code;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountId() {
        return discountId;
    }

    public long getFlightNo() {
        return flightNo;
    }

    public long getId() {
        return id;
    }

    public String getLinkCardId() {
        return linkCardId;
    }

    public String getNote() {
        return note;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPan() {
        return pan;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public int getSlot() {
        return slot;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeSlotId() {
        return timeSlotId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Returns the held Trip reference itself, so changes made through it show in this order.
     */
    public Trip getTrip() {
        return trip;
    }

    public long getTripId() {
        return tripId;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public void setFlightNo(long flightNo) {
        this.flightNo = flightNo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinkCardId(String linkCardId) {
        this.linkCardId = linkCardId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeSlotId(long timeSlotId) {
        this.timeSlotId = timeSlotId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
