package app.scan.callback;

import P3.g_2;

/**
 * Contract for a scan source: register a Handle, fetch a g_2 result.
 */
public interface ScanCallback {
    public interface Handle {
    }


    void register(Handle handle);
    g_2<String> fetchResult();
    String getLabel();
}
