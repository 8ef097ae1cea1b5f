package app.units;

/**
 * Money units by currency code: amounts are rounded to whole multiples of factor and shown with
 * the given number of decimals. Units not listed have no entry (factor 1, no decimals).
 */
public enum UnitTable {
    VND(1000, 0),
    MMK(1, 0);

    public final double factor;
    public final int decimals;

    UnitTable(double factor, int decimals) {
        this.factor = factor;
        this.decimals = decimals;
    }

    /**
     * Null for a null or unknown unit; the code is matched ignoring case.
     */
    public static UnitTable find(String unit) {
        for (UnitTable u : values()) {
            if (u.name().equalsIgnoreCase(unit)) return u;
        }
        return null;
    }
}
