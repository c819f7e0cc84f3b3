// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
