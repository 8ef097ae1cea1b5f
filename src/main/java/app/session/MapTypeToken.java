package app.session;

import G5.p_2;

import L5.a_2;

import java.util.Map;

/**
 * Subclassed so the full generic type Map<String, p_2> is kept in the class signature. DataCache
 * passes its d() result when loading.
 */
class MapTypeToken extends a_2<Map<String, p_2>> {

    MapTypeToken(final DataCache owner) {
        super();
    }
}
