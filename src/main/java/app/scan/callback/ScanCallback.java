package app.scan.callback;

import com.google.android.gms.tasks.Task;

/**
 * Contract for a scan source: register a Handle, fetch a Task result.
 */
public interface ScanCallback {
    public interface Handle {
    }


    void register(Handle handle);
    Task<String> fetchResult();
    String getLabel();
}
