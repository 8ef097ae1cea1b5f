package app.network;

/**
 * The callback type RouteJsonParser is; no member of it is called.
 */
public interface ApiCallback {
}
