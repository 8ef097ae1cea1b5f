package app.geometry;

/**
 * What MapUtils.setAnchor would place an anchor on; no member of it is called.
 */
public interface AnchorTarget {
}
