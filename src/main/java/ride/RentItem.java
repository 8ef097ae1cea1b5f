package ride;

/**
 * One scheduled trip as "cfcb.sche.trips-get-by-request-key" returns it, read by
 * HistoryDetailActivity and the history callbacks; also one rental as "cfcb.rent.get-by-request-key"
 * returns it, read by FastRentDetailActivity. Amounts are in the trip's currency.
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
    /** Rentals: the drop-off address. */
    public String dropoffAddress;
    public String primaryInfo;
    public String secondaryInfo;
    public String driverNote;
    public String driverPhone;
    public String avatarUrl;
    public String rating;
    /** Rentals: the two values of the rating summary line. */
    public String ratingScore;
    public String ratingCount;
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
    /** Rentals: toll and bonus amounts. */
    public long toll;
    public long bonus;
}
