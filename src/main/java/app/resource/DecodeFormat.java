/*
 * Two preferred pixel layouts for decoding: ARGB_8888 or RGB_565.
 */
package app.resource;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
