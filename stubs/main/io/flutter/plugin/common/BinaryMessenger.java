// Stand-in for io.flutter.plugin.common.BinaryMessenger (Flutter engine, not served): the link
// between the platform and the Dart side. There is no Dart VM here, so instead of encoded messages
// it keeps each channel's method-call handler by name, and deliver() hands it a call the way a
// Dart invokeMethod on that channel would.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A call from the Dart side on the channel; false when no handler listens on it. */
    public boolean deliver(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }
}
