// Stand-in for Cloud Firestore (firebase-firestore, not served). No Firestore backend is reachable here:
// documents live in this process (FirebaseFirestore holds them by collection path), and snapshot
// listeners are told on the main thread of every document added, as the real client is of the server.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
