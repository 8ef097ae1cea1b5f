package vn.galvevik.common.json;

/**
 * One entry of the system config's "listCity"; no member of it is read.
 */
public class CityConfig {
}
