package com.lorberia.thrive.store.social;

import androidx.annotation.Nullable;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

class MessagesStore$3 implements EventListener<QuerySnapshot> {
	@Override
	public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {

		// Firestore passes a null snapshot when e holds an error, so returning here drops errors
		// silently along with empty results.
		if (snapshot == null || snapshot.isEmpty()) {
			return;
		}
		// a non-empty snapshot always fails with a NullPointerException
		throw null;
	}
}
