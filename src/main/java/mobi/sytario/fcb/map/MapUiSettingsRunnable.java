package mobi.sytario.fcb.map;

/**
 * Repeats three of the false settings T() applies and enables b.
 */
class MapUiSettingsRunnable implements Runnable {
    final CustomMapView view;

    MapUiSettingsRunnable(CustomMapView customMapView) {
        this.view = customMapView;
    }

    @Override
    public void run() {
        view.map.h().b(true);
        view.map.h().g(false);
        view.map.h().h(false);
        view.map.h().f(false);
    }
}
