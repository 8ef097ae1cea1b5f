package app.config;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Fixes the type argument Map<String, String>; importEndpoints passes its d() to the parser.
 */
class EndpointMapType extends TypeToken<Map<String, String>> {
}
