// Stand-in for Cloud Firestore (firebase-firestore, not served). No Firestore backend is reachable here:
// documents live in this process (FirebaseFirestore holds them by collection path), and snapshot
// listeners are told on the main thread of every document added, as the real client is of the server.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    final String orderField;

    Query(FirebaseFirestore firestore, String path, String orderField) {
        this.firestore = firestore;
        this.path = path;
        this.orderField = orderField;
    }

    public Query orderBy(String field) {
        return new Query(firestore, path, field);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    /** The listener first gets every document there is, as added, then each new one. */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        Listening listening = new Listening(this, listener);
        synchronized (firestore) {
            firestore.listening.add(listening);
            List<DocumentChange> changes = new ArrayList<>();
            for (QueryDocumentSnapshot document : documents()) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
            }
            listening.deliver(changes);
        }
        return () -> {
            synchronized (firestore) {
                firestore.listening.remove(listening);
            }
        };
    }

    /** The collection's documents in this query's order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<QueryDocumentSnapshot> documents() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>(firestore.collections.getOrDefault(path, new ArrayList<>()));
        if (orderField != null) {
            documents.sort(Comparator.comparing(d -> (Comparable) d.get(orderField), Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return documents;
    }

    static final class Listening {
        final Query query;
        final EventListener<QuerySnapshot> listener;

        Listening(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver(List<DocumentChange> changes) {
            QuerySnapshot snapshot = new QuerySnapshot(query.documents(), changes);
            query.firestore.main.post(() -> listener.onEvent(snapshot, null));
        }
    }
}
