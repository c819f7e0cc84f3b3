// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    private final boolean fromCache;

    SnapshotMetadata(boolean fromCache) { this.fromCache = fromCache; }

    public boolean isFromCache() { return fromCache; }

    /** Writes are applied at once here, so none is ever pending. */
    public boolean hasPendingWrites() { return false; }
}
