/*
 * Converts small 1-based integer values into orientation names and codes, HTTP/2 error names and
 * authentication state names. The two orientation lookups scan the arrays from
 * IntEnumValues.values(11) and values(4), matching each entry through orientationCode or
 * orientationName. The two name methods return the string "null" for unmatched input rather than
 * throwing.
 */
package app.enums;

import app.theme.Strings;

import app.util.IntEnumValues;

import com.google.android.gms.measurement.internal.L1_2;

public final class EnumUtils {

    /**
     * Reverse of orientationCode: returns the first value whose code equals the argument, or 0
     * when none matches; for example, code 7 maps back to value 5.
     */
    public static int orientationFromCode(int code) {
        for (int value : orientationValues()) {
            if (orientationCode(value) == code) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Compares the name with orientationName of each id. For example,
     * "DeviceOrientation.landscapeLeft" yields 3, and any other string raises NoSuchFieldException
     * with the name in its message.
     */
    public static int parseOrientation(String name) throws NoSuchFieldException {
        for (int value : orientationIds()) {
            if (orientationName(value).equals(name)) {
                return value;
            }
        }
        throw new NoSuchFieldException(Strings.concat("No such DeviceOrientation: ", name));
    }

    public static int[] orientationValues() {
        return IntEnumValues.values(11);
    }

    public static int[] orientationIds() {
        return IntEnumValues.values(4);
    }

    /**
     * Only values 1 to 4 have names, and any other value throws NullPointerException.
     */
    public static String orientationName(int value) {
        switch (value) {
            case 1:
                return "DeviceOrientation.portraitUp";
            case 2:
                return "DeviceOrientation.portraitDown";
            case 3:
                return "DeviceOrientation.landscapeLeft";
            case 4:
                return "DeviceOrientation.landscapeRight";
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Values 1 to 4 give codes 0 to 3 and values 5 to 11 give codes 7 to 13, so codes 4 to 6 are
     * never produced; values outside 1 to 11 throw.
     */
    public static int orientationCode(int value) {
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 7;
            case 6:
                return 8;
            case 7:
                return 9;
            case 8:
                return 10;
            case 9:
                return 11;
            case 10:
                return 12;
            case 11:
                return 13;
            default:
                throw new NullPointerException();
        }
    }

    public static void logMessage(L1_2 component, String message) {
        component.b().r().a(message);
    }

    /**
     * Value n names the HTTP/2 error with code n-1, so 1 gives NO_ERROR; unmatched input returns
     * the four-letter text "null", not a null reference.
     */
    public static String http2ErrorName(int errorCode) {
        switch (errorCode) {
            case 1:
                return "NO_ERROR";
            case 2:
                return "PROTOCOL_ERROR";
            case 3:
                return "INTERNAL_ERROR";
            case 4:
                return "FLOW_CONTROL_ERROR";
            case 5:
                return "REFUSED_STREAM";
            case 6:
                return "CANCEL";
            case 7:
                return "COMPRESSION_ERROR";
            case 8:
                return "CONNECT_ERROR";
            case 9:
                return "ENHANCE_YOUR_CALM";
            case 10:
                return "INADEQUATE_SECURITY";
            case 11:
                return "HTTP_1_1_REQUIRED";
            default:
                return "null";
        }
    }

    public static String authStateName(int authState) {
        switch (authState) {
            case 1:
                return "UNINITIATED";
            case 2:
                return "CHALLENGE_RECEIVED";
            case 3:
                return "MSG_TYPE1_GENERATED";
            case 4:
                return "MSG_TYPE2_RECEVIED";
            case 5:
                return "MSG_TYPE3_GENERATED";
            case 6:
                return "FAILED";
            default:
                return "null";
        }
    }
}
