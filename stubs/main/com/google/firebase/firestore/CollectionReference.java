// Stand-in for Cloud Firestore (firebase-firestore, not served). No Firestore backend is reachable here:
// documents live in this process (FirebaseFirestore holds them by collection path), and snapshot
// listeners are told on the main thread of every document added, as the real client is of the server.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null);
    }

    public String getPath() {
        return path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path, documentPath);
    }

    /** Stores a new document with a generated id and tells the listeners of this collection. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference reference = new DocumentReference(firestore, path, firestore.nextId());
        QueryDocumentSnapshot document = new QueryDocumentSnapshot(reference.getId(), data);
        synchronized (firestore) {
            firestore.collections.computeIfAbsent(path, p -> new ArrayList<>()).add(document);
            for (Listening listening : new ArrayList<>(firestore.listening)) {
                if (listening.query.path.equals(path)) {
                    listening.deliver(Collections.singletonList(new DocumentChange(DocumentChange.Type.ADDED, document)));
                }
            }
        }
        return Tasks.forResult(reference);
    }
}
