/*
 * Gson model for one hotel entry; each public field is filled from the JSON key named in its
 * SerializedName annotation.
 */
package mobi.sytario.hotel;

public class HotelItem {
    @com.google.gson.annotations.SerializedName("style")
    public int style;
    @com.google.gson.annotations.SerializedName("image")
    public String image;
    @com.google.gson.annotations.SerializedName("title")
    public String title;
    @com.google.gson.annotations.SerializedName("description")
    public String description;

}
