package debug;

import java.util.List;

import org.webrtc.MediaConstraints;

/**
 * String and constraint helpers the call code uses.
 */
public class DebugLog {
    public static StringBuilder newStringBuilder(String head) {
        return new StringBuilder().append(head);
    }

    public static void addMandatory(String key, String value, List<MediaConstraints.KeyValuePair> list) {
        list.add(new MediaConstraints.KeyValuePair(key, value));
    }
}
