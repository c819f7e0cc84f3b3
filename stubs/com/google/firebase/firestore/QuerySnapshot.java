// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Without an equals override, two snapshots compare by identity here, while Firestore compares
 * their query, documents and metadata.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final Query query;
    private final List<DocumentSnapshot> documents;
    private final SnapshotMetadata metadata;

    QuerySnapshot(Query query, List<DocumentSnapshot> documents, boolean fromCache) {
        this.query = query;
        this.documents = documents;
        this.metadata = new SnapshotMetadata(fromCache);
    }

    public Query getQuery() { return query; }

    @NonNull
    public List<DocumentSnapshot> getDocuments() { return new ArrayList<>(documents); }

    public boolean isEmpty() { return documents.isEmpty(); }

    public int size() { return documents.size(); }

    public SnapshotMetadata getMetadata() { return metadata; }

    @NonNull
    public <T> List<T> toObjects(@NonNull Class<T> clazz) {
        List<T> out = new ArrayList<>();
        for (DocumentSnapshot d : documents) out.add(d.toObject(clazz));
        return out;
    }

    @NonNull
    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        List<QueryDocumentSnapshot> l = new ArrayList<>();
        for (DocumentSnapshot d : documents) l.add((QueryDocumentSnapshot) d);
        return l.iterator();
    }
}
