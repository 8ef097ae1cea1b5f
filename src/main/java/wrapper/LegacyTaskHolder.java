package wrapper;

import data.DataSource;

/**
 * Holds one DataSource in a final field. It adds no behaviour of its own.
 */
@Deprecated
public class LegacyTaskHolder {
    public final DataSource payload;

    public LegacyTaskHolder(DataSource payload) {
        this.payload = payload;
    }
}
