package mobi.sytario.fcb.map;

/**
 * Repeats three of the false settings onMapReady() applies and enables all gestures.
 */
class MapUiSettingsRunnable implements Runnable {
    final CustomMapView view;

    MapUiSettingsRunnable(CustomMapView customMapView) {
        this.view = customMapView;
    }

    @Override
    public void run() {
        view.map.getUiSettings().setAllGesturesEnabled(true);
        view.map.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(false);
        view.map.getUiSettings().setTiltGesturesEnabled(false);
        view.map.getUiSettings().setRotateGesturesEnabled(false);
    }
}
