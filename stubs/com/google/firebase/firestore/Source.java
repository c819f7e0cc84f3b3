// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

/** Where a get() reads from; here server and cache are the same local store. */
public enum Source { DEFAULT, SERVER, CACHE }
