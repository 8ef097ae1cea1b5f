package mobi.sytario.hotel;

/**
 * Each annotation repeats its field's own name as the key. style is a primitive int, so it is
 * never null.
 */
public class HotelItem {
    @H5.b("style")
    public int style;
    @H5.b("image")
    public String image;
    @H5.b("title")
    public String title;
    @H5.b("description")
    public String description;

}
