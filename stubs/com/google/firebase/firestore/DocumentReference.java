// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

public class DocumentReference {
    final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.trim(collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<DocumentSnapshot> get(Source source) {
        // The task is already complete and Source.CACHE reads the same store, while Firestore
        // completes get() later and, with CACHE, fails when the document is not cached.
        return Tasks.forResult(new DocumentSnapshot(firestore, path, firestore.store.read(path), source == Source.CACHE));
    }

    public Task<Void> set(Object data) {
        return commit(new StandInStore.Write(StandInStore.Write.SET, path, StandInValues.encodeDocument(data), false));
    }

    public Task<Void> set(Object data, SetOptions options) {
        return commit(new StandInStore.Write(StandInStore.Write.SET, path, StandInValues.encodeDocument(data), options.merge));
    }

    /** Keys are field paths ("a.b" is field b of map a); fails with NOT_FOUND when the document is missing. */
    public Task<Void> update(Map<String, Object> data) {
        return commit(new StandInStore.Write(StandInStore.Write.UPDATE, path, StandInValues.encodeDocument(data), false));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return commit(new StandInStore.Write(StandInStore.Write.UPDATE, path, fieldsAndValues(field, value, moreFieldsAndValues), false));
    }

    public Task<Void> delete() {
        return commit(new StandInStore.Write(StandInStore.Write.DELETE, path, null, false));
    }

    private Task<Void> commit(StandInStore.Write write) {
        try {
            // The write is applied and saved before this returns, while Firestore completes the
            // task only once the server acknowledges the write.
            firestore.store.commit(Collections.singletonList(write));
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    static Map<String, Object> fieldsAndValues(String field, Object value, Object[] more) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put(field, value);
        if (more.length % 2 != 0) throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        for (int i = 0; i < more.length; i += 2) m.put((String) more[i], more[i + 1]);
        return StandInValues.encodeDocument(m);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.store.listen(this, null, null, listener);
    }

    public ListenerRegistration addSnapshotListener(Executor executor, EventListener<DocumentSnapshot> listener) {
        return firestore.store.listen(this, null, executor, listener);
    }

    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        // The Activity only supplies the UI thread here, so the listener stays registered after
        // onStop, unlike Firestore, which removes it then.
        return firestore.store.listen(this, null, activity::runOnUiThread, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
