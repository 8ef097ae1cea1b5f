/*
 * Writes debug and warning logs whose message names the class and function: the class, "#", the
 * function, then ": " and the text when text is given.
 */
package app.imageload;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {
    public static int logDebug(String tag, String clsName, String functionName, String message) {
        return Log.d(tag, buildMessage(clsName, functionName, message));
    }

    /**
     * "Cls", "run", "boom" gives "Cls#run: boom"; with an empty message it gives "Cls#run".
     */
    private static String buildMessage(String clsName, String functionName, String message) {
        StringBuilder builder = new StringBuilder(clsName);
        builder.append("#").append(functionName);
        if (!TextUtils.isEmpty(message)) {
            builder.append(": ").append(message);
        }
        return builder.toString();
    }

    public static int logWarning(String tag, String clsName, String functionName, String message) {
        return Log.w(tag, buildMessage(clsName, functionName, message));
    }
}
