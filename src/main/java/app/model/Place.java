package app.model;

/**
 * Only setters exist here. Latitude and longitude are stored as the given strings, with no parsing
 * or range check.
 */
public class Place {
    @H5.b("address")
    private String address;

    @H5.b("id")
    private long id;

    @H5.b("latitude")
    private String latitude;

    @H5.b("longitude")
    private String longitude;

    @H5.b("type")
    private String type;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setType(String type) {
        this.type = type;
    }
}
