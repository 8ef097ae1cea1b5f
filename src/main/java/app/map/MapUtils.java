/*
 * Static helpers for the map screen: reading zone ids and the user's location from DataCache JSON
 * entries, parsing JSON through gson, starting, stopping or querying several Service objects at
 * once, and typed Bundle access. saveCurrentLocation writes the "fmm.loc.current" entry that
 * getCurrentLocation later reads and shifts by the optional "fmm.loc.delta" entry. The argument
 * checks throw IllegalStateException instead of returning a value.
 */
package app.map;

import app.geometry.AnchorTarget;

import app.lifecycle.Service;

import app.session.DataCache;

import app.theme.Strings;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Objects;

import android.os.Bundle;

public class MapUtils {

    public static void checkArgument(boolean b, String errorMessage) {
        if (!b) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * The zoneInfo entry must be a JSON object holding a string cid, or gson's getAs calls throw.
     */
    public static String getCid() {
        return DataCache.getInstance().get("fmm.cfg.zoneInfo").getAsJsonObject().get("cid").getAsString();
    }

    /**
     * Returns the stored position plus the delta, e.g. current {lat 10, lng 20} and delta {lat
     * 0.5, lng -1} give (10.5, 19). A missing delta adds nothing, and a missing current entry
     * yields null.
     */
    public static LatLng getCurrentLocation() {
        JsonElement jsonElement = DataCache.getInstance().get("fmm.loc.current");
        if (jsonElement == null)
            return null;
        double lat = jsonElement.getAsJsonObject().get("lat").getAsDouble();
        double lng = jsonElement.getAsJsonObject().get("lng").getAsDouble();
        JsonElement jsonElement2 = DataCache.getInstance().get("fmm.loc.delta");
        double d = 0.0;
        double deltaLng = 0.0;
        if (jsonElement2 != null) {
            d = jsonElement2.getAsJsonObject().get("lat").getAsDouble();
            deltaLng = jsonElement2.getAsJsonObject().get("lng").getAsDouble();
        }
        return new LatLng(lat + d, lng + deltaLng);
    }

    public static String getZid() {
        return DataCache.getInstance().get("fmm.cfg.zoneInfo").getAsJsonObject().get("zid").getAsString();
    }

    /**
     * Stops at the first running service. With no arguments it returns false.
     */
    public static boolean anyRunning(Service... services) {
        for (Service i : services) {
            if (i.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public static void checkNotNull(Object obj, String name) {
        if (obj == null) {
            throw new IllegalStateException(Strings.concat(name, " is null"));
        }
    }

    public void setAnchor(AnchorTarget target, float x, float y, float z) {
        throw null;
    }

    /**
     * Parses in lenient mode and then restores the reader's earlier leniency in finally, even when
     * parsing throws. StackOverflowError and OutOfMemoryError are wrapped in JsonParseException,
     * and other exceptions propagate unchanged.
     */
    public static JsonElement readJson(JsonReader jsonReader) {
        boolean lenient = jsonReader.isLenient();
        jsonReader.setLenient(true);
        try {
            return Streams.parse(jsonReader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + jsonReader + " to Json", e);
        } finally {
            jsonReader.setLenient(lenient);
        }
    }

    public static void saveCurrentLocation(double lat, double lng) {
        JsonElement jsonElement;
        DataCache instance = DataCache.getInstance();
        // String.valueOf keeps full double precision, e.g. 12.5 and -3.0 give
        // {"lat":12.5,"lng":-3.0}.
        String format = String.format("{\"lat\":%s,\"lng\":%s}", String.valueOf(lat), String.valueOf(lng));
        StringReader stringReader = new StringReader(format);
        try {
            JsonReader jsonReader = new JsonReader(stringReader);
            jsonElement = readJson(jsonReader);
            Objects.requireNonNull(jsonElement);
            // Rejects trailing content after the first value, unless that value parsed as JSON
            // null.
            if (!(jsonElement instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        instance.put("fmm.loc.current", jsonElement);
    }

    /**
     * Runs in argument order. If one start throws, the services after it are not started; stopAll
     * behaves the same way.
     */
    public static void startAll(Service... services) {
        for (Service i : services) {
            i.start();
        }
    }

    public static void stopAll(Service... services) {
        for (Service i : services) {
            i.stop();
        }
    }

    /**
     * A missing key or stored null returns the default obj. A value of cls or a subtype is
     * returned as is, and any other type throws with the key and both type names.
     */
    public static Object getConditionalValue(Bundle bundle, String str, Class cls, Object obj) {
        Object value = bundle.get(str);
        if (value == null) {
            return obj;
        }
        if (cls.isAssignableFrom(value.getClass())) {
            return value;
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", str, cls.getCanonicalName(), value.getClass().getCanonicalName()));
    }

    /**
     * Double and Long are stored with their numeric types under "value". Anything else, Integer
     * included, is stored as its toString text, and a null obj throws NullPointerException.
     */
    public static void putBundleValue(Bundle bundle, Object obj) {
        if (obj instanceof Double) {
            bundle.putDouble("value", ((Double) obj).doubleValue());
        } else if (obj instanceof Long) {
            bundle.putLong("value", ((Long) obj).longValue());
        } else {
            bundle.putString("value", obj.toString());
        }
    }

    /**
     * Folds the high 32 bits into the low ones, e.g. 1L << 32 hashes to 1, and 5 hashes to 5.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }
}
