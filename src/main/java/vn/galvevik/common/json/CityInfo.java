package vn.galvevik.common.json;

/**
 * One entry of a promotion's "listCity"; no member of it is read.
 */
public class CityInfo {
}
