package app.model;

import java.util.Locale;

/**
 * One entry of the country_codes array, written "dialCode,ISO" (e.g. "84,VN").
 */
public class CountryCode {

    private final String dialCode;
    private final String isoCode;

    public CountryCode(String entry) {
        String[] parts = entry.split(",");
        dialCode = parts[0].trim();
        isoCode = parts[1].trim();
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    /** The country's name in the device language. */
    public String getName() {
        return new Locale("", isoCode).getDisplayCountry();
    }
}
