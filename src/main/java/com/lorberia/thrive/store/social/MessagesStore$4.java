package com.lorberia.thrive.store.social;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Query success callback that never reads the returned documents.
 */
class MessagesStore$4 implements OnSuccessListener<QuerySnapshot> {
	@Override
	public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
		// always fails with a NullPointerException
		throw null;
	}
}
