package app.session;

import com.google.gson.JsonElement;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Subclassed so the full generic type Map<String, JsonElement> is kept in the class signature. DataCache
 * passes its getType() result when loading.
 */
class MapTypeToken extends TypeToken<Map<String, JsonElement>> {

    MapTypeToken(final DataCache owner) {
        super();
    }
}
