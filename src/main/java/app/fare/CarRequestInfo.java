package app.fare;

/**
 * The message line of the booking screens: its text, a tag ("NONE", "PROMO") and whether it is
 * shown highlighted as a warning.
 */
public class CarRequestInfo {

    private final String description;
    private final String tag;
    private final boolean highlighted;

    public CarRequestInfo(String description, String tag, boolean highlighted) {
        this.description = description;
        this.tag = tag;
        this.highlighted = highlighted;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
