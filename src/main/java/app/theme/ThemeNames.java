/*
 * Turns theme mode 1 into "light" and 2 into "dark", and joins a string with an int.
 */
package app.theme;

public final class ThemeNames {

  public static String themeName(int thisThemeMode) {
    switch (thisThemeMode) {
      case 1:
        return "light";
      case 2:
        return "dark";
      default:
        // Any other mode, including 0, raises NullPointerException through throw null.
        throw null;
    }
  }

  public static String concat(String head, int tail) {
    return head + tail;
  }
}
