/*
 * Describes a car booking request and its progress as Gson fills it from JSON, and derives display
 * values from the raw strings. Several getters merge overlapping fields: getAmount falls back to
 * fareAmount, getPickupDateTime falls back to pickUpDateTime, getType prefers vehicleType over
 * type, and the two location getters prefer the locations list over the flat coordinate strings.
 * getMsg and getStatusText turn msgCode or status into text from string resources, and
 * getStatusColorRes picks a color. All three use the context from
 * FastMamaApplication.getAppContext(). getEndTime adds the package hours and extra hours to the
 * pickup time.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.List;

import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.json.AddressObj;

public class CurrentRequestCarData implements Serializable {
    public static final String REQUEST_TYPE_RENT = "RENT";
    public static final String STATUS_BOOKING = "BOOKING";
    public static final String STATUS_BOOKING_ACCEPTED = "BOOKING_ACCEPTED";
    public static final String STATUS_PICK_UP = "PICKUP";
    public static final String STATUS_ON_TRIP = "ONTRIP";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_SUCCESS = "SUCCESS";
    /**
     * These are the msgCode values that getMsg maps, each to its own string resource; any other
     * non-empty code yields an empty message.
     */
    private static final String MSG_CODE_1 = "MSG_01";
    private static final String MSG_CODE_2 = "MSG_02";
    private static final String MSG_CODE_3 = "MSG_03";
    private static final String MSG_CODE_4 = "MSG_04";
    private static final String MSG_CODE_5 = "MSG_05";
    private static final String MSG_CODE_6 = "MSG_06";
    private static final String MSG_CODE_7 = "MSG_07";
    private static final String MSG_CODE_8 = "MSG_08";
    public static final String TRANSACTION_TYPE_CASH = "CASH";
    @SerializedName("amount")
    private String amount;
    @SerializedName("cardId")
    private int cardId;
    @SerializedName("currency")
    private String currency;
    @SerializedName("driverId")
    private String driverId;
    @SerializedName("endLatitude")
    private String endLatitude;
    @SerializedName("endLocation")
    private String endLocation;
    @SerializedName("endLongitude")
    private String endLongitude;
    /**
     * Boxed Integer, so it stays null, rather than reading as 0, when the JSON has no errorCode.
     */
    @SerializedName("errorCode")
    private Integer errorCode;
    private long extraHours;
    @SerializedName("fare")
    private String fare;
    @SerializedName("fareAmount")
    private String fareAmount;
    @SerializedName("fareId")
    private long fareId;
    @SerializedName("fareMethod")
    private String fareMethod;
    @SerializedName("fareToken")
    private String fareToken;
    @SerializedName("isLinkCard")
    private String isLinkCard;
    @SerializedName("isPtiInsurance")
    private String isPtiInsurance;
    @SerializedName("km")
    private String km;
    @SerializedName("latitude")
    private String latitude;
    /**
     * When non-null, the two location getters take the start from index 0 and the end from index
     * 1, and then ignore the flat latitude, longitude and location fields. Unlike the other
     * fields, this one is package-private.
     */
    @SerializedName("locations")
    List<Location> locations;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("msgCode")
    private String msgCode;
    @SerializedName("packageHours")
    private int packageHours;
    @SerializedName("packageKm")
    private int packageKm;
    @SerializedName("passengerId")
    private String passengerId;
    /**
     * Two JSON keys that differ only in the case of one letter feed two fields. getPickupDateTime
     * uses pickupDateTime and falls back to this one only when that is 0. No setter writes this
     * field.
     */
    @SerializedName("pickUpDateTime")
    private long pickUpDateTime;
    @SerializedName("pickupDateTime")
    private long pickupDateTime;
    @SerializedName("promotionCode")
    private String promotionCode;
    @SerializedName("requestKey")
    private String requestKey;
    /**
     * Starts non-null, so getRequestCarType returns a non-null value when the JSON lacks this key,
     * as long as Gson builds the object through its no-arg constructor.
     */
    @SerializedName("requestCarType")
    private String requestCarType = "";
    @SerializedName("sourceId")
    private String sourceId;
    @SerializedName("startLocation")
    private String startLocation;
    @SerializedName("status")
    private String status;
    @SerializedName("tip")
    private String tip;
    @SerializedName("transactionType")
    private String transactionType;
    @SerializedName("transportType")
    private String transportType;
    @SerializedName("type")
    private String type;
    @SerializedName("udid")
    private String udid;
    @SerializedName("vehicleId")
    private String vehicleId;
    @SerializedName("vehicleType")
    private String vehicleType;

    /**
     * Returns amount unless TextUtils.isEmpty finds it null or empty, and then returns fareAmount,
     * which can also be null. For example, amount "" with fareAmount "120" gives "120".
     */
    public String getAmount() {
        if (TextUtils.isEmpty(this.amount)) {
            return this.fareAmount;
        }
        return this.amount;
    }

    public int getCardId() {
        return this.cardId;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getDriverId() {
        return this.driverId;
    }

    public String getEndLatitude() {
        return this.endLatitude;
    }

    public String getEndLocation() {
        return this.endLocation;
    }

    /**
     * Builds the end point from locations.get(1) when the list is set, and otherwise from
     * endLatitude, endLongitude and endLocation. Any exception is caught and gives null, such as a
     * list with fewer than two entries or a null or non-numeric coordinate. getStartLocationData
     * lets the same failures escape instead.
     */
    public AddressObj getEndLocationData() {
        try {
            if (this.locations != null) {
                AddressObj addressObj = new AddressObj();
                addressObj.setLat(Double.parseDouble(this.locations.get(1).lat));
                addressObj.setLng(Double.parseDouble(this.locations.get(1).lng));
                // Unlike the flat branch below, this branch passes the address on unchanged, so an
                // empty address stays empty rather than becoming null.
                addressObj.setDescription(this.locations.get(1).address);
                return addressObj;
            }
            AddressObj addressObj = new AddressObj();
            addressObj.setLat(Double.parseDouble(this.endLatitude));
            addressObj.setLng(Double.parseDouble(this.endLongitude));
            // An empty or null endLocation becomes a null description.
            addressObj.setDescription(TextUtils.isEmpty(this.endLocation) ? null : this.endLocation);
            return addressObj;
        } catch (Exception e) {
            return null;
        }
    }

    public String getEndLongitude() {
        return this.endLongitude;
    }

    public long getEndTime() {
        // Hours become milliseconds in long arithmetic. For example, a pickup of 1,000,000 ms with
        // packageHours 4 and extraHours 1 gives 1,000,000 + 5 × 3,600,000 = 19,000,000. With no
        // pickup time set, the result is just the package span counted from 0.
        return getPickupDateTime() + ((((long) this.packageHours) + this.extraHours) * 60 * 60 * 1000);
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    public long getExtraHours() {
        return this.extraHours;
    }

    public String getFare() {
        return this.fare;
    }

    public long getFareId() {
        return this.fareId;
    }

    public String getFareMethod() {
        return this.fareMethod;
    }

    public String getFareToken() {
        return this.fareToken;
    }

    public String getIsLinkCard() {
        return this.isLinkCard;
    }

    public String getIsPtiInsurance() {
        return this.isPtiInsurance;
    }

    public String getKm() {
        return this.km;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getMsg() {
        // TextUtils.isEmpty also catches null, which keeps null out of the string switch below,
        // where it would throw a NullPointerException.
        if (TextUtils.isEmpty(this.msgCode)) {
            return getStatusText();
        }
        // Each known code returns its own string resource, fetched through the application
        // context. An unknown code gives an empty string, not the status text.
        switch (this.msgCode) {
            case MSG_CODE_1:
                return FastMamaApplication.getAppContext().getString(2131951978);
            case MSG_CODE_2:
                return FastMamaApplication.getAppContext().getString(2131951979);
            case MSG_CODE_3:
                return FastMamaApplication.getAppContext().getString(2131951980);
            case MSG_CODE_4:
                return FastMamaApplication.getAppContext().getString(2131951981);
            case MSG_CODE_5:
                return FastMamaApplication.getAppContext().getString(2131951982);
            case MSG_CODE_6:
                return FastMamaApplication.getAppContext().getString(2131951983);
            case MSG_CODE_7:
                return FastMamaApplication.getAppContext().getString(2131951984);
            case MSG_CODE_8:
                return FastMamaApplication.getAppContext().getString(2131951985);
            default:
                return "";
        }
    }

    public String getMsgCode() {
        return this.msgCode;
    }

    public int getPackageHours() {
        return this.packageHours;
    }

    public int getPackageKm() {
        return this.packageKm;
    }

    public String getPassengerId() {
        return this.passengerId;
    }

    public long getPickupDateTime() {
        // A value of 0 counts as unset: pickupDateTime 0 with pickUpDateTime 5000 gives 5000, and
        // both at 0 gives 0.
        long pickupDateTime = this.pickupDateTime;
        return pickupDateTime == 0 ? this.pickUpDateTime : pickupDateTime;
    }

    public String getPromotionCode() {
        return this.promotionCode;
    }

    public String getRequestCarType() {
        return this.requestCarType;
    }

    public String getRequestKey() {
        return this.requestKey;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getStartLocation() {
        return this.startLocation;
    }

    /**
     * Mirrors getEndLocationData but reads locations.get(0), or else latitude, longitude and
     * startLocation, and it has no try block. An empty list, or a null or non-numeric coordinate,
     * therefore throws IndexOutOfBoundsException, NullPointerException or NumberFormatException to
     * the caller.
     */
    public AddressObj getStartLocationData() {
        if (this.locations != null) {
            AddressObj addressObj = new AddressObj();
            addressObj.setLat(Double.parseDouble(this.locations.get(0).lat));
            addressObj.setLng(Double.parseDouble(this.locations.get(0).lng));
            addressObj.setDescription(this.locations.get(0).address);
            return addressObj;
        }
        AddressObj addressObj = new AddressObj();
        addressObj.setLat(Double.parseDouble(this.latitude));
        addressObj.setLng(Double.parseDouble(this.longitude));
        addressObj.setDescription(TextUtils.isEmpty(this.startLocation) ? null : this.startLocation);
        return addressObj;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Compares status case-insensitively against literal strings, not against the STATUS_
     * constants. IS_CONFIRM and BROADCAST share one text, AWARDED and PICKUP each have their own,
     * and any other status, null included, gives an empty string.
     */
    private String getStatusText() {
        if ("IS_CONFIRM".equalsIgnoreCase(this.status) || "BROADCAST".equalsIgnoreCase(this.status)) {
            return FastMamaApplication.getAppContext().getString(2131952235);
        }
        if ("AWARDED".equalsIgnoreCase(this.status)) {
            return FastMamaApplication.getAppContext().getResources().getString(2131952229);
        }
        if ("PICKUP".equalsIgnoreCase(this.status)) {
            return FastMamaApplication.getAppContext().getResources().getString(2131952230);
        }
        return "";
    }

    /**
     * Returns a color value resolved by ContextCompat.getColor, not a resource ID. IS_CONFIRM or
     * BROADCAST, matched case-insensitively, get one color, and every other status, null included,
     * gets another.
     */
    public int getStatusColorRes() {
        Context applicationContext = FastMamaApplication.getAppContext().getApplicationContext();
        return ("IS_CONFIRM".equalsIgnoreCase(this.status) || "BROADCAST".equalsIgnoreCase(this.status)) ? ContextCompat.getColor(applicationContext, 2131100461) : ContextCompat.getColor(applicationContext, 2131100459);
    }

    public String getTip() {
        return this.tip;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public String getTransportType() {
        return this.transportType;
    }

    public String getType() {
        // vehicleType wins whenever it is non-null, even if type was read separately from the
        // JSON.
        String vehicleType = this.vehicleType;
        return vehicleType != null ? vehicleType : this.type;
    }

    public String getUdid() {
        return this.udid;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtraHours(long extraHours) {
        this.extraHours = extraHours;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setFareId(long fareId) {
        this.fareId = fareId;
    }

    public void setFareMethod(String fareMethod) {
        this.fareMethod = fareMethod;
    }

    public void setFareToken(String fareToken) {
        this.fareToken = fareToken;
    }

    public void setIsLinkCard(String isLinkCard) {
        this.isLinkCard = isLinkCard;
    }

    public void setIsPtiInsurance(String isPtiInsurance) {
        this.isPtiInsurance = isPtiInsurance;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setPackageHours(int packageHours) {
        this.packageHours = packageHours;
    }

    public void setPackageKm(int packageKm) {
        this.packageKm = packageKm;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    /**
     * Writes only pickupDateTime, so passing 0 makes getPickupDateTime fall back to
     * pickUpDateTime.
     */
    public void setPickupDateTime(long pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setRequestCarType(String requestCarType) {
        this.requestCarType = requestCarType;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public void setType(String type) {
        this.type = type;
        // Keeps vehicleType in step because getType reads it first. Without this line, a
        // vehicleType already read from the JSON would hide the new value.
        this.vehicleType = type;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    static class Location implements Serializable {
        private String address;
        private String lat;
        private String lng;

        public String getAddress() {
            return this.address;
        }

        public String getLat() {
            return this.lat;
        }

        public String getLng() {
            return this.lng;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
