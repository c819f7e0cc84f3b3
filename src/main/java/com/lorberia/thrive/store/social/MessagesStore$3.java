package com.lorberia.thrive.store.social;

import androidx.annotation.Nullable;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.lorberia.commons.logging.CrashLogger;

class MessagesStore$3 implements EventListener<QuerySnapshot> {
	@Override
	public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {

		// Firestore passes a null snapshot when e holds an error, so the error is logged
		// before returning; empty results are ignored.
		if (e != null) {
			CrashLogger.Companion.logException(e);
			return;
		}
		if (snapshot == null || snapshot.isEmpty()) {
			return;
		}
		// a non-empty snapshot always fails with a NullPointerException
		throw null;
	}
}
