/*
 * Failure listener that logs each exception to the crash logger, with two Play Services success
 * listeners: one for void tasks that does nothing, and one for query results.
 */
package com.lorberia.thrive.store.social;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.lorberia.commons.logging.CrashLogger;

public class MatchStore implements OnFailureListener {


	public interface OnCompleteListener {
	}

	@Override
	public void onFailure(@NonNull Exception e) {
		CrashLogger.Companion.logException(e);
	}


	/**
	 * Acknowledges a completed write without further action.
	 */
	static class VoidSuccessListener implements OnSuccessListener<Void> {
		@Override
		public void onSuccess(Void aVoid) {

		}
	}

	static class QuerySuccessListener implements OnSuccessListener<QuerySnapshot> {
		@Override
		public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
			// always fails with a NullPointerException
			throw null;
		}
	}
}
