/*
 * Builds Google Maps web service URLs for place autocomplete, place details and directions, and
 * animates map markers. Each URL builder takes its API key through getApiKey from a list that
 * loadApiKeys decrypts from cached configuration once and then reuses. Three separate indices into
 * that list, one per key type, choose the key; advanceKeyIndex moves one of them forward with
 * wrap-around. When no key can be read, getApiKey returns a fixed literal instead. The marker
 * helpers step a position or rotation on a Handler about every 16 ms until done, and
 * rotateMarkerToward uses bearingBetween to choose its target angle.
 */
package app.maps;

import app.common.Utils;

import app.session.DataCache;

import com.google.maps.android.SphericalUtil;

import com.google.gson.JsonObject;

import debug.DebugLog;

import text.Joiner;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsUtils {

    /** Where Google's web services are reached; a setting points it elsewhere (such as a local stand-in). */
    static final String MAPS_BASE = System.getProperty("mama.maps.base", "https://maps.googleapis.com");

    /* List of API keys */
    private static List<String> apiKeys;

    /* Indices for primary, secondary, and tertiary keys */
    private static int primaryKeyIndex;
    /**
     * Key type 1, read by autocompleteUrl, autocompleteUrlForBounds and placeDetailsUrl. Like the
     * other two indices it starts at 0 and changes only through advanceKeyIndex.
     */
    private static int secondaryKeyIndex;
    /**
     * Key type 2, read only by directionsUrl.
     */
    private static int tertiaryKeyIndex;

    /**
     * Return the autocomplete URL by input
     */
    public static String autocompleteUrl(String input, LatLng fromLatLng, String countryCode, String sessionToken, String lang) {
        // If encoding fails, the exception is swallowed and the raw input goes into the URL
        // unchanged. countryCode must be non-null because it is lower-cased below. lang and
        // sessionToken are inserted without encoding.
        try {
            input = URLEncoder.encode(input, "UTF-8");
        } catch (Exception e) {
        }
        // A null origin leaves location empty, so the request carries location= with no value
        // while radius stays at 50000.
        String locationParam = fromLatLng != null ? (fromLatLng.latitude + "," + fromLatLng.longitude) : "";
        String url = String.format(MAPS_BASE + "/maps/api/place/autocomplete/json?input=%s&location=%s&radius=%s&components=country:%s&key=%s&language=%s&sessiontoken=%s", input, locationParam, "50000", countryCode.toLowerCase(), getApiKey(1), lang, sessionToken);
        return url;
    }

    /**
     * Return the autocomplete URL by bounds
     */
    public static String autocompleteUrlForBounds(String input, LatLngBounds bounds, String countryCode, String sessionToken, String lang) {
        // A null bounds leaves both parts empty, giving location=, with just the comma. Otherwise
        // the center of the bounds is used: bounds from (10,20) to (12,24) give 11.0,22.0.
        String lat = "";
        String lng = "";
        if (bounds != null) {
            lat = String.valueOf(bounds.getCenter().latitude);
            lng = String.valueOf(bounds.getCenter().longitude);
        }
        String locationParam = lat + "," + lng;
        try {
            input = URLEncoder.encode(input, "UTF-8");
        } catch (Exception e) {
        }
        String url = String.format(MAPS_BASE + "/maps/api/place/autocomplete/json?input=%s&location=%s&radius=%s&components=country:%s&key=%s&language=%s&sessiontoken=%s", input, locationParam, "50000", countryCode.toLowerCase(), getApiKey(1), lang, sessionToken);
        return url;
    }

    /**
     * Return bounds
     */
    public LatLngBounds boundsAround(LatLng lat, double latLng) {
        // Offsets the center by the half-diagonal toward southwest (225°) and northeast (45°) to
        // get the corners of a square around it. For latLng of 1000 m the diagonal offset is about
        // 1414 m, so the corners sit about 1000 m south and west, and 1000 m north and east.
        double sqrt = Math.sqrt(2.0d) * latLng;
        return new LatLngBounds(SphericalUtil.computeOffset(lat, sqrt, 225.0d), SphericalUtil.computeOffset(lat, sqrt, 45.0d));
    }

    /**
     * Return bearing between positions
     */
    public static float bearingBetween(LatLng source, LatLng destination) {
        // Treats the latitude and longitude differences as flat y and x, and returns a heading in
        // degrees clockwise from north, with one formula per quadrant. From (0,0), a destination
        // of (1,1) gives atan(1)=45; (-1,1) gives 180-45=135; (-1,-1) gives 225; and (1,-1) gives
        // 315.
        double y = Math.abs(source.latitude - destination.latitude);
        double x = Math.abs(source.longitude - destination.longitude);
        if ((source.latitude < destination.latitude) && (source.longitude < destination.longitude))
            return (float) Math.toDegrees(Math.atan(x / y));
        if ((source.latitude >= destination.latitude) && (source.longitude < destination.longitude))
            return (float) ((90d - Math.toDegrees(Math.atan(x / y))) + 90d);
        if ((source.latitude >= destination.latitude) && (source.longitude >= destination.longitude))
            return (float) (Math.toDegrees(Math.atan(x / y)) + 180d);
        if ((source.latitude < destination.latitude) && (source.longitude >= destination.longitude))
            return (float) ((90d - Math.toDegrees(Math.atan(x / y))) + 270d);
        return 0.0f;
    }

    /**
     * Parse country code from JSON
     */
    public static String parseCountryCode(JSONObject obj) {
        try {
            // A missing field or any JSON error ends in the catch, and the method returns an empty
            // string.
            JSONArray addressComponents = obj.getJSONArray("address_components");
            int size = addressComponents.length();
            // Scans from the last component to the first and returns the first match. The test is
            // a substring match on the JSON text of the types array, so any type containing
            // country qualifies. The short_name is lower-cased, so US becomes us.
            for (int i = size - 1; i >= 0; i--) {
                JSONObject component = addressComponents.getJSONObject(i);
                String type = component.getJSONArray("types").toString();
                if (type.contains("country")) {
                    return component.getString("short_name").toLowerCase();
                }
            }
        } catch (Exception e2) {
        }
        return "";
    }

    /**
     * Return next key index
     */
    private static int nextKeyIndex(int index) {
        try {
            // Wraps after the last key: with three keys, 0 goes to 1, 1 to 2, and 2 back to 0. If
            // apiKeys was never loaded, size() throws and the index resets to 0.
            if (index <= apiKeys.size() - 2) {
                index = index + 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
        return index;
    }

    /**
     * Advance key index by type
     */
    public static void advanceKeyIndex(int keyType) {
        // Type 0 moves the primary index, 1 the secondary and 2 the tertiary; any other value
        // changes nothing. The next URL built for that type then uses the following key in the
        // list.
        if (keyType == 0) {
            primaryKeyIndex = nextKeyIndex(primaryKeyIndex);
        } else if (keyType != 1) {
            if (keyType == 2) {
                tertiaryKeyIndex = nextKeyIndex(tertiaryKeyIndex);
            }
        } else {
            secondaryKeyIndex = nextKeyIndex(secondaryKeyIndex);
        }
    }

    /**
     * Return API key by type
     */
    private static String getApiKey(int keyType) {
        String key;
        // Each branch reads its own index from the shared list. A loading error or an index beyond
        // the list is caught and treated as no key.
        if (keyType == 0) {
            try {
                key = loadApiKeys().get(primaryKeyIndex);
            } catch (Exception e) {
                key = null;
            }
        } else if (keyType == 1) {
            try {
                key = loadApiKeys().get(secondaryKeyIndex);
            } catch (Exception e) {
                key = null;
            }
        } else if (keyType != 2) {
            key = null;
        } else {
            try {
                key = loadApiKeys().get(tertiaryKeyIndex);
            } catch (Exception e) {
                key = null;
            }
        }
        // A null or empty key falls back to a fixed literal, so the URL builders always get a
        // non-null key string.
        if (TextUtils.isEmpty(key)) {
            return "YOUR_GOOGLE_MAPS_API_KEY";
        }
        return key;
    }

    /**
     * Return directions URL
     */
    public static String directionsUrl(LatLng availLatLng, LatLng originalLatLng, String locale, String avoidsJoined) {
        // The origin comes from availLatLng and the destination from originalLatLng, each written
        // as lat,lng, and both must be non-null. alternatives=true is always sent.
        StringBuilder params = DebugLog.newStringBuilder("origin=").append(availLatLng.latitude).append(",").append(availLatLng.longitude).append("&").append("destination=").append(originalLatLng.latitude).append(",").append(originalLatLng.longitude).append("&").append("sensor=false");
        params.append("&alternatives=true");
        params.append("&key=");
        // The builder ends with an open mode= parameter. Joiner.join then supplies the rest of the
        // query from avoidsJoined and the metric units parameter.
        params.append(getApiKey(2)).append("&language=").append(locale).append("&mode=");
        return MAPS_BASE + "/maps/api/directions/json?" + Joiner.join(params, avoidsJoined, "&units=metric");
    }

    /**
     * Load API keys
     */
    public static List<String> loadApiKeys() {
        // Loaded once: the first caller builds the list under the class lock, and later calls
        // return the same list. The second null check inside the lock stops two threads that both
        // passed the first check from loading twice.
        if (apiKeys == null) {
            synchronized (MapsUtils.class) {
                if (apiKeys == null) {
                    try {
                        JsonObject property = DataCache.getInstance().get("fgl.cfg.system.ext").getAsJsonObject();
                        // Passes two string properties of a cached configuration entry to
                        // Utils.decryptAes and splits the result on commas. List order, and so
                        // index 0, follows the decrypted text. Arrays.asList gives a fixed-size
                        // list.
                        String keysString = Utils.decryptAes(property.get("ggma").getAsString(), property.get("ggmd").getAsString());
                        apiKeys = Arrays.asList(keysString.split(","));
                    } catch (Exception e) {
                        if (apiKeys.isEmpty()) {
                            apiKeys.add("YOUR_GOOGLE_MAPS_API_KEY");
                        }
                    }
                }
                apiKeys.size();
                apiKeys.toString();
            }
        }
        return apiKeys;
    }

    /**
     * Return place details URL
     */
    public static String placeDetailsUrl(String placeId, String sessionToken) {
        // The key is appended to the format string before formatting, so only placeId and
        // sessionToken fill the two %s slots.
        String format = String.format(DebugLog.newStringBuilder(MAPS_BASE + "/maps/api/place/details/json?placeid=%s&sessiontoken=%s&key=").append(getApiKey(1)).toString(), placeId, sessionToken);
        return format;
    }

    /**
     * Animate marker to position
     */
    public static void animateMarkerTo(final Projection projection, final LatLng finalPosition, final Marker marker, final long durationMs) {
        // A null target or marker makes this a no-op.
        if (finalPosition == null || marker == null) {
            return;
        }
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread.
        final Handler MHandler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // The start point is the marker's position converted to screen coordinates and back
        // through the given projection.
        final LatLng startPosition = projection.fromScreenLocation(projection.toScreenLocation(marker.getPosition()));
        final Interpolator interpolator = new LinearInterpolator();
        MHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // LinearInterpolator returns its input, so t is elapsed/durationMs: with 500
                    // ms, a frame at 250 ms puts the marker halfway. Frames repeat about every 16
                    // ms, and once t reaches 1 the marker is set exactly on finalPosition. Any
                    // exception ends the animation silently.
                    float t = interpolator.getInterpolation((float) elapsed / durationMs);
                    double lat = (finalPosition.latitude - startPosition.latitude) * t + startPosition.latitude;
                    double lng = (finalPosition.longitude - startPosition.longitude) * t + startPosition.longitude;
                    marker.setPosition(new LatLng(lat, lng));
                    if (t < 1.0f) {
                        MHandler.postDelayed(this, 16L);
                        return;
                    }
                    marker.setPosition(finalPosition);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Rotate marker toward destination
     */
    public static void rotateMarkerToward(final Marker marker, final LatLng destination) {
        boolean hasAnimatingMarker;
        // A non-null tag marks a rotation already in progress, so a call made while one runs is
        // ignored. The tag is set on each frame and cleared at the end.
        if (marker.getTag() != null) {
            hasAnimatingMarker = true;
        } else {
            hasAnimatingMarker = false;
        }
        if (hasAnimatingMarker) {
            return;
        }
        float rotation = bearingBetween(marker.getPosition(), destination);
        final Handler MHandler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final float startRotation = marker.getRotation();
        final Interpolator interpolator = new LinearInterpolator();
        float diff = rotation - startRotation;
        // Reduces the turn to the shortest arc of at most 180 degrees and picks its sign. From 350
        // to 10, diff is -340, the arc is 20 and the sign is +1, so the marker turns from 350 to
        // 370, which % 360 shows as 10.
        float absDiff = Math.abs(diff) % 360.0f;
        if (absDiff > 180.0f) {
            absDiff = 360.0f - absDiff;
        }
        final float finalRotation = absDiff * ((diff >= 0.0f && diff <= 180.0f || (diff <= -180.0f && diff >= -360.0f)) ? 1 : -1);
        MHandler.post(new Runnable() {
            @Override
            public void run() {
                marker.setTag(true);
                long elapsed = SystemClock.uptimeMillis() - start;
                // The duration is fixed at 1000 ms. The last frame clears the tag and snaps the
                // marker to the exact bearing.
                float t = interpolator.getInterpolation((float) elapsed / 1000.0f);
                marker.setRotation((startRotation + (finalRotation * t)) % 360.0f);
                if (t < 1.0d) {
                    MHandler.postDelayed(this, 16L);
                    return;
                }
                marker.setTag(null);
                marker.setRotation(rotation);
            }
        });
    }
}
