// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final StandInStore store = new StandInStore(this);

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, trim(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, trim(documentPath));
    }

    static String trim(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Provided path must not be empty.");
        return path.replaceAll("^/+|/+$", "");
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /**
     * Runs updateFunction at once on the calling thread; its writes are applied together when it returns.
     * An exception it throws fails the task and nothing is written.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        Transaction transaction = new Transaction(this);
        try {
            TResult result = updateFunction.apply(transaction);
            store.commit(transaction.writes);
            return Tasks.forResult(result);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The store is the server here, so there is no local cache to clear. */
    public Task<Void> clearPersistence() {
        return Tasks.forResult(null);
    }

    /** Nothing to shut down; the instance stays usable. */
    public Task<Void> terminate() {
        return Tasks.forResult(null);
    }
}
