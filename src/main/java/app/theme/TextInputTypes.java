/*
 * Maps int codes to TextInputType names and back. nameOf names codes 1 to 11, and fromName finds a
 * code by comparing the name of each value from values(). scale and builder are small arithmetic
 * and string-building helpers.
 */
package app.theme;

import app.util.IntEnumValues;

public final class TextInputTypes {

  /** @throws NoSuchFieldException if no TextInputType with the given {@code name} exists */
  public static int fromName(String name) throws NoSuchFieldException {
    // Tries each value in order until its name matches; for example "TextInputType.phone" gives 6.
    // Each value must be a code nameOf knows, or nameOf throws. A null name never matches and ends
    // in the exception below.
    for (int value : values()) {
      if (nameOf(value).equals(name)) {
        return value;
      }
    }
    throw new NoSuchFieldException(Strings.concat("No such TextInputType: ", name));
  }

  public static int[] values() {
    return IntEnumValues.valuesUpTo(11);
  }

  public static String nameOf(int thisValue) {
    switch (thisValue) {
      case 1:
        return "TextInputType.text";
      case 2:
        return "TextInputType.datetime";
      case 3:
        return "TextInputType.name";
      case 4:
        return "TextInputType.address";
      case 5:
        return "TextInputType.number";
      case 6:
        return "TextInputType.phone";
      case 7:
        return "TextInputType.multiline";
      case 8:
        return "TextInputType.emailAddress";
      case 9:
        return "TextInputType.url";
      case 10:
        return "TextInputType.visiblePassword";
      case 11:
        return "TextInputType.none";
      default:
        // throw null raises a NullPointerException, so any code outside 1 to 11 fails here.
        throw null;
    }
  }

  /** Returns {@code i * f_one / f_val + f_add}, using integer division. */
  public static int scale(int i, int f_one, int f_val, int f_add) {
    // For example, scale(10, 3, 4, 1) is 30 / 4 + 1 = 7 + 1 = 8. A zero f_val throws
    // ArithmeticException, and a large product wraps as int.
    return (i * f_one) / f_val + f_add;
  }

  public static StringBuilder builder(String head) {
    return new StringBuilder().append(head);
  }
}
