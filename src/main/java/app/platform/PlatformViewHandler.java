/*
 * Declares what a platform view handler must provide: configuration from a platform message,
 * per-id message handling and key lookup, attaching a FlutterJNI instance, and teardown.
 */
package app.platform;

import io.flutter.embedding.engine.FlutterJNI;

import app.channel.PlatformMessage;

public interface PlatformViewHandler {

    void setConfig(PlatformMessage d_message);

    void handleMessage(int d_id, String d_message);

    String resolveKey(int d_id, String d_view);

    boolean hasEntry(int d_id, String d_key);

    void attachJni(FlutterJNI d_jni);

    void destroy();
}
