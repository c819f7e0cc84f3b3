// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

/** Sentinel values resolved against the stored value when a write is applied (see StandInStore). */
public abstract class FieldValue {
    FieldValue() {}

    static final class Delete extends FieldValue {}
    static final class ServerTimestampValue extends FieldValue {}
    static final class Increment extends FieldValue {
        final Number operand;
        Increment(Number operand) { this.operand = operand; }
    }
    static final class ArrayUnion extends FieldValue {
        final List<Object> elements;
        ArrayUnion(Object[] elements) { this.elements = Arrays.asList(elements); }
    }
    static final class ArrayRemove extends FieldValue {
        final List<Object> elements;
        ArrayRemove(Object[] elements) { this.elements = Arrays.asList(elements); }
    }

    public static FieldValue delete() { return new Delete(); }
    public static FieldValue serverTimestamp() { return new ServerTimestampValue(); }
    public static FieldValue increment(long l) { return new Increment(l); }
    public static FieldValue increment(double d) { return new Increment(d); }
    public static FieldValue arrayUnion(Object... elements) { return new ArrayUnion(elements); }
    public static FieldValue arrayRemove(Object... elements) { return new ArrayRemove(elements); }
}
