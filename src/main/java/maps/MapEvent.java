package maps;

import com.google.android.gms.maps.GoogleMap;

/**
 * An event of a map fragment: the map it concerns.
 */
public class MapEvent {

    private final GoogleMap map;

    public MapEvent(GoogleMap map) {
        this.map = map;
    }

    public GoogleMap getMap() {
        return map;
    }
}
