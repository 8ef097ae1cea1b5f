package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the WebRTC Android SDK (org.webrtc, a native media engine not served for the JVM): only the members the app calls. Key/value constraints such as OfferToReceiveVideo or IceRestart. */
public class MediaConstraints {
    public static class KeyValuePair {
        public final String key;
        public final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** The last mandatory value for the key, or null. */
    String get(String key) {
        String value = null;
        for (KeyValuePair pair : mandatory) {
            if (pair.key.equals(key)) {
                value = pair.value;
            }
        }
        return value;
    }
}
