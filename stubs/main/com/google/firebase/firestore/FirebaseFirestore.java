// Stand-in for Cloud Firestore (firebase-firestore, not served). No Firestore backend is reachable here:
// documents live in this process (FirebaseFirestore holds them by collection path), and snapshot
// listeners are told on the main thread of every document added, as the real client is of the server.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    /** Documents by collection path, in the order they were added. */
    final Map<String, List<QueryDocumentSnapshot>> collections = new LinkedHashMap<>();
    final List<Query.Listening> listening = new ArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());
    private FirebaseFirestoreSettings settings;
    private int nextId;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized String nextId() {
        return "doc" + (++nextId);
    }
}
