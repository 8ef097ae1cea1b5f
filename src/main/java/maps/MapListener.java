package maps;

/**
 * Told by a map fragment (SkyMapFragment) when its map is ready.
 */
public interface MapListener {
    void onMapEvent(MapEvent event);
}
