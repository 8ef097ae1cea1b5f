package ride;

/**
 * One scheduled trip as "cfcb.sche.trips-get-by-request-key" returns it, read by
 * HistoryDetailActivity and the history callbacks. Amounts are in the trip's currency.
 */
public class RentItem {
    public String id;
    public String requestKey;
    public String passengerId;
    /** AWARDED, ON_TRIP, PICKUP, IS_CONFIRM, BROADCAST, EXPIRED, CANCELED, DRIVER_CANCELED, PORTAL_CANCELED or FINISHED. */
    public String status;
    public boolean confirmed;
    /** Epoch milliseconds. */
    public long createdAt;
    public String time;
    public String serviceType;
    public String subService;
    public String name;
    public String address;
    public String primaryInfo;
    public String secondaryInfo;
    public String driverNote;
    public String driverPhone;
    public String avatarUrl;
    public String rating;
    /** 1 when the driver takes in-app voice calls on voiceId. */
    public int voiceCallEnabled;
    public String voiceId;
    /** The payment type code, shown by its name. */
    public String duration;
    public String currency;
    public long totalFare;
    public long baseFare;
    public long surcharge;
    public long discount;
    public long extraFee;
    public long tip;
}
