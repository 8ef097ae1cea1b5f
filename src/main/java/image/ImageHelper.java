package image;

import android.content.Context;

import app.common.ApiConfig;

/**
 * Names the car-marker images of one country: the copy bundled in the app's assets and the one the
 * backend serves, which replaces it once loaded.
 */
public class ImageHelper {
    private final String country;

    public ImageHelper(Context context, String country) {
        this.country = country;
    }

    /** The path of the bundled image in the assets folder, as BitmapDescriptorFactory.fromAsset takes it. */
    public String getBitmap(String name) {
        return "icons/" + country + "/" + name + ".png";
    }

    /** The URL of the backend's image of that name for this country. */
    public String getImageUri(String name) {
        return ApiConfig.BASE_URL + "/icons/" + country + "/" + name + ".png";
    }
}
