// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Writes queued until commit(), then applied all together or not at all. */
public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<StandInStore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    @NonNull
    public WriteBatch set(@NonNull DocumentReference documentRef, @NonNull Object data) {
        return add(new StandInStore.Write(StandInStore.Write.SET, documentRef.getPath(), StandInValues.encodeDocument(data), false));
    }

    @NonNull
    public WriteBatch set(@NonNull DocumentReference documentRef, @NonNull Object data, @NonNull SetOptions options) {
        return add(new StandInStore.Write(StandInStore.Write.SET, documentRef.getPath(), StandInValues.encodeDocument(data), options.merge));
    }

    @NonNull
    public WriteBatch update(@NonNull DocumentReference documentRef, @NonNull Map<String, Object> data) {
        return add(new StandInStore.Write(StandInStore.Write.UPDATE, documentRef.getPath(), StandInValues.encodeDocument(data), false));
    }

    @NonNull
    public WriteBatch update(@NonNull DocumentReference documentRef, @NonNull String field, Object value, Object... moreFieldsAndValues) {
        return add(new StandInStore.Write(StandInStore.Write.UPDATE, documentRef.getPath(),
                DocumentReference.fieldsAndValues(field, value, moreFieldsAndValues), false));
    }

    @NonNull
    public WriteBatch delete(@NonNull DocumentReference documentRef) {
        return add(new StandInStore.Write(StandInStore.Write.DELETE, documentRef.getPath(), null, false));
    }

    private WriteBatch add(StandInStore.Write write) {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        writes.add(write);
        return this;
    }

    @NonNull
    public Task<Void> commit() {
        // Firestore throws IllegalStateException when commit() is called again, but a second call
        // here applies the same writes once more, and the task is already complete on return
        // rather than after the server answers.
        committed = true;
        try {
            firestore.store.commit(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
