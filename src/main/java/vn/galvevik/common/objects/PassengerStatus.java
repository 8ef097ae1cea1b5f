/*
 * Bundles a passenger's state string with the driver data and car-request data that go with it,
 * all supplied together through the single constructor.
 */
package vn.galvevik.common.objects;

public class PassengerStatus {
    /**
     * Expected values of status; the constructor and setStatus accept any string without checking
     * it against these.
     */
    public final static String IDLE = "IDLE";
    public final static String ON_TRIP = "ON_TRIP";
    public final static String WAITING_FOR_PICKUP = "WAITING_FOR_PICKUP";
    public final static String CAR_REQUESTING = "CAR_REQUESTING";

    private String status;
    private DriverInfoData driverInfo;
    private CurrentRequestCarData requestInfo;

    /**
     * No no-argument constructor exists, so every instance must be built with all three values,
     * and nothing stops any of them being null.
     */
    public PassengerStatus(String status, DriverInfoData driverInfo, CurrentRequestCarData requestInfo) {
        this.status = status;
        this.driverInfo = driverInfo;
        this.requestInfo = requestInfo;
    }

    public DriverInfoData getDriverInfo() {
        return driverInfo;
    }

    public CurrentRequestCarData getRequestInfo() {
        return requestInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setDriverInfo(DriverInfoData driverInfo) {
        this.driverInfo = driverInfo;
    }

    public void setRequestInfo(CurrentRequestCarData requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
