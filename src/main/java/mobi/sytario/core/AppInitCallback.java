package mobi.sytario.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class AppInitCallback implements OnCompleteListener<Void> {
    final FastMamaApplication application;

    AppInitCallback(FastMamaApplication application) {
        this.application = application;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // Runs only when task.isSuccessful() is true; otherwise the result is ignored.
            application.initHandler.onInitialized();
        }
    }
}
