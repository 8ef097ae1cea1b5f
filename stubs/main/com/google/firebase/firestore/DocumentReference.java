// Stand-in for Cloud Firestore (firebase-firestore, not served). No Firestore backend is reachable here:
// documents live in this process (FirebaseFirestore holds them by collection path), and snapshot
// listeners are told on the main thread of every document added, as the real client is of the server.
package com.google.firebase.firestore;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String parent, String id) {
        this.firestore = firestore;
        this.path = parent + "/" + id;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }
}
