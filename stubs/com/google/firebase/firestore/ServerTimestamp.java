// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: a small local
// document store (see StandInStore) with the members this app calls.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A null Date/Timestamp property so marked is written as the commit time. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ServerTimestamp {}
