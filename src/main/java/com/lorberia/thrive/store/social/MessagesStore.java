package com.lorberia.thrive.store.social;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.lorberia.commons.logging.CrashLogger;
import com.lorberia.thrive.models.Message;

import java.util.Comparator;

/**
 * Failure listener that sends every task exception to the crash logger and rethrows nothing.
 */
public class MessagesStore implements OnFailureListener {


	public interface OnCompleteListener {
	}

	@Override
	public void onFailure(@NonNull Exception e) {
		CrashLogger.Companion.logException(e);
	}


	static class VoidSuccessListener implements OnSuccessListener<Void> {
		/**
		 * The success of a void task is ignored, and no follow-up action runs.
		 */
		@Override
		public void onSuccess(Void aVoid) {

		}
	}

	/**
	 * Query success callback that never reads the returned documents.
	 */
	static class QuerySuccessListener implements OnSuccessListener<QuerySnapshot> {
		@Override
		public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
			// always fails with a NullPointerException
			throw null;
		}
	}

	static class QuerySnapshotListener implements EventListener<QuerySnapshot> {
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

	/**
	 * Query success callback that never reads the returned documents.
	 */
	static class SecondQuerySuccessListener implements OnSuccessListener<QuerySnapshot> {
		@Override
		public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
			// always fails with a NullPointerException
			throw null;
		}
	}

	static class OldestFirst implements Comparator<Message> {
		@Override
		public int compare(Message o1, Message o2) {
			// Orders messages oldest first. Equal timestamps compare as equal.
			return Long.compare(o1.getTimestampMs(), o2.getTimestampMs());
		}
	}
}
