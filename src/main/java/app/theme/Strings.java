/*
 * Helpers that join strings, one of them placing a fragment's string form between a head and a
 * tail.
 */
package app.theme;

import androidx.fragment.app.Fragment;

public final class Strings {

  public static String concatWithFragment(String head, Fragment thisFragment, String tail) {
    // Per Java string concatenation, a null fragment or string appears as the text null.
    return head + thisFragment + tail;
  }

  public static String concat(String head, String tail) {
    return head + tail;
  }
}
