package mobi.sytario.core;

import P3.g_2;

class AppInitCallback implements P3.c_2<Void> {
    final FastMamaApplication application;

    AppInitCallback(FastMamaApplication application) {
        this.application = application;
    }

    @Override
    public void b(g_2<Void> task) {
        if (task.q()) {
            // Runs only when task.q() is true; otherwise the result is ignored.
            application.initHandler.onInitialized();
        }
    }
}
