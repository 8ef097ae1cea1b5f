package service;

import app.common.Utils;
import app.fare.RideOption;

import mobi.sytario.core.FastMamaApplication;

/**
 * The service key of a trip (e.g. "FAST_CAR_4"), as the last field of the service and trip status
 * arrays gives it.
 */
public class ServiceKeys {

    /** The key of the fare method and seat type, as Utils.getServiceTypeItem reads them; null when none matches. */
    public static String of(String fareMethod, String seatType) {
        RideOption option = Utils.getServiceTypeItem(FastMamaApplication.getInstance(), fareMethod, seatType);
        return option == null ? null : option.getMode();
    }
}
