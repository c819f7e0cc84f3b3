// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads go straight to the store; writes are queued and applied together when the transaction function returns. */
public class Transaction {
    public interface Function<TResult> {
        TResult apply(@NonNull Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<StandInStore.Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    @NonNull
    public DocumentSnapshot get(@NonNull DocumentReference documentRef) throws FirebaseFirestoreException {
        // Firestore throws if a transaction reads after any write, but this stub reads at any
        // point, straight from the committed store, so queued writes are never seen.
        return new DocumentSnapshot(firestore, documentRef.getPath(), firestore.store.read(documentRef.getPath()), false);
    }

    @NonNull
    public Transaction set(@NonNull DocumentReference documentRef, @NonNull Object data) {
        writes.add(new StandInStore.Write(StandInStore.Write.SET, documentRef.getPath(), StandInValues.encodeDocument(data), false));
        return this;
    }

    @NonNull
    public Transaction set(@NonNull DocumentReference documentRef, @NonNull Object data, @NonNull SetOptions options) {
        writes.add(new StandInStore.Write(StandInStore.Write.SET, documentRef.getPath(), StandInValues.encodeDocument(data), options.merge));
        return this;
    }

    @NonNull
    public Transaction update(@NonNull DocumentReference documentRef, @NonNull Map<String, Object> data) {
        writes.add(new StandInStore.Write(StandInStore.Write.UPDATE, documentRef.getPath(), StandInValues.encodeDocument(data), false));
        return this;
    }

    @NonNull
    public Transaction update(@NonNull DocumentReference documentRef, @NonNull String field, Object value, Object... moreFieldsAndValues) {
        writes.add(new StandInStore.Write(StandInStore.Write.UPDATE, documentRef.getPath(),
                DocumentReference.fieldsAndValues(field, value, moreFieldsAndValues), false));
        return this;
    }

    @NonNull
    public Transaction delete(@NonNull DocumentReference documentRef) {
        writes.add(new StandInStore.Write(StandInStore.Write.DELETE, documentRef.getPath(), null, false));
        return this;
    }
}
