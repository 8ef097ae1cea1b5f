// Stand-in for Google Maps' LatLng (play-services-maps, not served): a latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /** As in Google Maps: latitude is clamped to [-90, 90], longitude wrapped into [-180, 180). */
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        long lat = Double.doubleToLongBits(latitude);
        long lng = Double.doubleToLongBits(longitude);
        return 31 * (31 + (int) (lat ^ (lat >>> 32))) + (int) (lng ^ (lng >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
