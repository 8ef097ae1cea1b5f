/*
 * Groups one icon string per vehicle kind plus a publish flag, exposed through getters and setters
 * named after the underscored fields.
 */
package vn.galvevik.common.objects;

public class MapIconConfigInfo {
    /**
     * Each icon field starts as an empty string, so a fresh instance returns empty text rather
     * than null until a setter replaces it; a check for a missing icon should test for emptiness.
     */
    private String ic_auto_seat4 = "";
    private String ic_auto_seat7= "";
    private String ic_luxury= "";
    private String ic_bike= "";
    private String ic_taxi= "";
    private String ic_vin_fadil = "";
    /**
     * Defaults to false, so a new instance reads as unpublished until set.
     */
    private boolean publish = false;

    public String getIc_auto_seat4() {
        return ic_auto_seat4;
    }

    public String getIc_auto_seat7() {
        return ic_auto_seat7;
    }

    public String getIc_bike() {
        return ic_bike;
    }

    public String getIc_luxury() {
        return ic_luxury;
    }

    public String getIc_taxi() {
        return ic_taxi;
    }

    public String getIc_vin_fadil() {
        return ic_vin_fadil;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setIc_auto_seat4(String ic_auto_seat4) {
        this.ic_auto_seat4 = ic_auto_seat4;
    }

    public void setIc_auto_seat7(String ic_auto_seat7) {
        this.ic_auto_seat7 = ic_auto_seat7;
    }

    public void setIc_bike(String ic_bike) {
        this.ic_bike = ic_bike;
    }

    public void setIc_luxury(String ic_luxury) {
        this.ic_luxury = ic_luxury;
    }

    public void setIc_taxi(String ic_taxi) {
        this.ic_taxi = ic_taxi;
    }

    public void setIc_vin_fadil(String ic_vin_fadil) {
        this.ic_vin_fadil = ic_vin_fadil;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }
}
