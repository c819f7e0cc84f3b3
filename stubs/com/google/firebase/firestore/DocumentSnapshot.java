// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    final FirebaseFirestore firestore;
    final String path;
    final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data, boolean fromCache) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
        this.metadata = new SnapshotMetadata(fromCache);
    }

    public boolean exists() { return data != null; }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public DocumentReference getReference() { return new DocumentReference(firestore, path); }

    public SnapshotMetadata getMetadata() { return metadata; }

    /** A copy of the fields, or null when the document does not exist. */
    @Nullable
    public Map<String, Object> getData() {
        @SuppressWarnings("unchecked") Map<String, Object> copy = data == null ? null : (Map<String, Object>) StandInValues.copy(data);
        return copy;
    }

    public boolean contains(String field) {
        return data != null && StandInStore.hasField(data, field);
    }

    /** The value at a field path ("a.b" is field b of map a), or null. */
    @Nullable
    public Object get(String field) {
        return data == null ? null : StandInValues.copy(StandInStore.getField(data, field));
    }

    @Nullable
    public <T> T get(String field, Class<T> valueType) {
        @SuppressWarnings("unchecked") T t = (T) StandInValues.decode(get(field), valueType);
        return t;
    }

    @Nullable
    public String getString(String field) { return (String) get(field); }

    @Nullable
    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    @Nullable
    public Double getDouble(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.doubleValue();
    }

    @Nullable
    public Boolean getBoolean(String field) { return (Boolean) get(field); }

    @Nullable
    public Timestamp getTimestamp(String field) { return (Timestamp) get(field); }

    @Nullable
    public Date getDate(String field) {
        Timestamp t = getTimestamp(field);
        return t == null ? null : t.toDate();
    }

    /** The fields read into a new valueType (no-argument constructor, then setters or fields); null when missing. */
    @Nullable
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : StandInValues.toObject(data, valueType);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && ((DocumentSnapshot) o).path.equals(path)
                && StandInValues.valueEquals(((DocumentSnapshot) o).data, data);
    }

    @Override
    public int hashCode() { return path.hashCode(); }

    @Override
    public String toString() { return "DocumentSnapshot{key=" + path + ", data=" + data + "}"; }
}
