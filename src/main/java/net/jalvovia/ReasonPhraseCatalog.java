package net.jalvovia;

import java.util.Locale;

/**
 * Maps a status code to a reason phrase for a locale.
 */
public interface ReasonPhraseCatalog {

    /**
     * Obtains the reason phrase for a status code.
     *
     * @param status the status code
     * @param loc    the locale for the reason phrase
     * @return the reason phrase
     */
    String getReason(int status, Locale loc);

} // interface ReasonPhraseCatalog
