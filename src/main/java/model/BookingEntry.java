package model;

import com.google.gson.annotations.SerializedName;

import vn.galvevik.common.objects.CurrentRequestCarData;

/**
 * One brief booking of the user ("fmm.bkbd.bkbd-get-list-brief-bkbd"): the service it belongs to,
 * its request and its current status.
 */
public class BookingEntry {

    @SerializedName("serviceType")
    private String serviceType;

    @SerializedName("booking")
    private Booking booking;

    public String getServiceType() {
        return serviceType;
    }

    public Booking getBooking() {
        return booking;
    }

    public static class Booking {
        @SerializedName("request")
        private CurrentRequestCarData request;

        @SerializedName("info")
        private Info info;

        public CurrentRequestCarData getRequest() {
            return request;
        }

        public Info getInfo() {
            return info;
        }
    }

    public static class Info {
        @SerializedName("status")
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
