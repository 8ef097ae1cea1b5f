package app.config;

import L5.a_2;

import java.util.Map;

/**
 * Fixes the type argument Map<String, String>; importEndpoints passes its d() to the parser.
 */
class EndpointMapType extends a_2<Map<String, String>> {
}
