/*
 * Describes one nearby driver: an identifier, a position, the VehicleJson details and a flag
 * marking whether this entry is the current driver.
 */
package vn.galvevik.common.objects;

import vn.galvevik.common.json.VehicleJson;

public class NearbyDriverInfo {
    private String sytarioId;
    /**
     * Coordinates are kept as strings, so callers must parse them before any distance or map
     * calculation.
     */
    private String latitude;
    private String longitude;
    private VehicleJson driverInfo;
    /**
     * False unless set, since a boolean field defaults to false.
     */
    private boolean currentDriver;

    public VehicleJson getDriverInfo() {
        return driverInfo;
    }

    public String getSytarioId() {
        return sytarioId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isCurrentDriver() {
        return currentDriver;
    }

    public void setCurrentDriver(boolean currentDriver) {
        this.currentDriver = currentDriver;
    }

    public void setDriverInfo(VehicleJson driverInfo) {
        this.driverInfo = driverInfo;
    }

    public void setSytarioId(String sytarioId) {
        this.sytarioId = sytarioId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
