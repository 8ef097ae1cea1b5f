package wrapper;

import data.DataSource;

/**
 * Holds one DataSource in a final field. It adds no behaviour of its own.
 */
@Deprecated
public class LegacyTaskWrapper {
    public final DataSource payload;

    public LegacyTaskWrapper(DataSource payload) {
        this.payload = payload;
    }
}
