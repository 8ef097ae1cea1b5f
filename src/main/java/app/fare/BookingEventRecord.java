/*
 * Holds one booking event read by Gson and turns a list of such events into the passenger's
 * current status. computePassengerStatus walks the records in order and parses each record's
 * requestInfo into request data and its driverInfo into driver data. It returns at the first
 * record that qualifies, mapping the request status to a passenger state. When that request has
 * failed, it first sends a delete call for its sourceId and ignores the outcome.
 */
package app.fare;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.config.ApiRequest;

import java.util.List;

import login.LoginTask;

import org.json.JSONObject;

import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;
import vn.galvevik.common.objects.PassengerStatus;

/**
 * A booking event with its source id, full data and data object type.
 */
public class BookingEventRecord {

    /**
     * Copied onto the parsed request and sent as the key of the delete call.
     */
    @com.google.gson.annotations.SerializedName("sourceId")
    private String sourceId;

    /**
     * Raw payload; only its requestInfo and driverInfo members are read, and either may be absent.
     */
    @com.google.gson.annotations.SerializedName("fullData")
    private JsonObject fullData;

    /**
     * The record qualifies on its own when this is JWF or SMART_BOOKING, whatever its request
     * status.
     */
    @com.google.gson.annotations.SerializedName("dataObjectType")
    private String dataObjectType;

    /**
     * Derives the current passenger status from a list of booking events.
     * Uses the first record that is picked up, on trip, or of type JWF or SMART_BOOKING.
     */
    public static PassengerStatus computePassengerStatus(List<BookingEventRecord> d_bookings) {
        // Order matters, because the first qualifying record wins and later ones are never parsed;
        // an empty list falls through to IDLE.
        for (BookingEventRecord w_booking : d_bookings) {
            Gson w_parser = new Gson();
            CurrentRequestCarData w_request = null;

            if (w_booking.fullData != null && w_booking.fullData.has("requestInfo")) {
                // An empty requestInfo object is treated as absent, so the request stays null
                // rather than becoming an object with null fields.
                if (!w_booking.fullData.get("requestInfo").getAsJsonObject().entrySet().isEmpty()) {
                    w_request = w_parser.fromJson(w_booking.fullData.get("requestInfo"), CurrentRequestCarData.class);
                }
            }

            DriverInfoData w_driver = null;
            if (w_booking.fullData != null && w_booking.fullData.has("driverInfo")) {
                if (!w_booking.fullData.get("driverInfo").getAsJsonObject().entrySet().isEmpty()) {
                    w_driver = DriverInfoData.fromBKBD(w_booking.fullData.get("driverInfo"));
                }
            }

            // A record qualifies if its request is at PICKUP or ONTRIP, or if its type is JWF or
            // SMART_BOOKING. So a BOOKING or BOOKING_ACCEPTED status only takes effect on those
            // two types. For example, a JWF record at BOOKING_ACCEPTED gives WAITING_FOR_PICKUP,
            // while a plain record at BOOKING is skipped.
            if ((w_request != null && (w_request.getStatus().equals("PICKUP") || w_request.getStatus().equals("ONTRIP")))
                || "JWF".equals(w_booking.dataObjectType) || "SMART_BOOKING".equals(w_booking.dataObjectType)) {

                // Any status not listed below, and a null request on a JWF or SMART_BOOKING
                // record, leave the state at IDLE.
                String w_status = "IDLE";
                if (w_request != null) {
                    if ("BOOKING".equals(w_request.getStatus())) {
                        w_status = "CAR_REQUESTING";
                    } else if ("BOOKING_ACCEPTED".equals(w_request.getStatus())) {
                        w_status = "WAITING_FOR_PICKUP";
                    } else if ("PICKUP".equals(w_request.getStatus())) {
                        w_status = "WAITING_FOR_PICKUP";
                    } else if ("ONTRIP".equals(w_request.getStatus())) {
                        w_status = "ON_TRIP";
                    }
                }

                if (w_request != null) {
                    w_request.setSourceId(w_booking.sourceId);
                    // A FAILED request still returns IDLE with its data attached; the delete call
                    // is fire-and-forget, and any exception while building or sending it is
                    // swallowed.
                    if (w_request.getStatus().equals("FAILED")) {
                        try {
                            JSONObject w_deleteBody = new JSONObject();
                            w_deleteBody.put("sourceId", w_booking.sourceId);
                            ApiRequest.Builder w_builder = new ApiRequest.Builder(LoginTask.class);
                            w_builder.setUrl("fmm.bkbd.bkbd-delete");
                            w_builder.setBody(w_deleteBody);
                            w_builder.setListener(new NoOpCallback());
                            w_builder.build().execute();
                        } catch (Exception ignored) {
                        }
                    }
                }

                return new PassengerStatus(w_status, w_driver, w_request);
            }
        }

        // Reached when no record qualifies, with neither driver nor request data.
        return new PassengerStatus("IDLE", null, null);
    }
}
