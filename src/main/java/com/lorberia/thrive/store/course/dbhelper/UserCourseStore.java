package com.lorberia.thrive.store.course.dbhelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lorberia.commons.logging.CrashLogger;

public class UserCourseStore implements OnFailureListener {

	public static UserCourseStore instance;

	/**
	 * The method is synchronized, so concurrent first calls create one shared instance and every
	 * caller receives it.
	 */
	public static synchronized UserCourseStore getInstance(){
		if(instance == null) instance = new UserCourseStore();
		return instance;
	}


	public interface OnCompleteListener {
		void onComplete();
	}

	public interface OnCompleteValueListener {

	}

	/**
	 * Adds the section to the goal completion list of the user course, once; the listener is told
	 * when the write succeeds. A course without an id has nothing to write to.
	 */
	public void addToGoalCompletionList(String userCourseId, int sectionNumber, final OnCompleteListener listener) {
		if (userCourseId == null) return;
		FirebaseFirestore.getInstance()
				.collection("userCourses")
				.document(userCourseId)
				.update("goalCompletionList", FieldValue.arrayUnion(sectionNumber))
				.addOnSuccessListener(aVoid -> listener.onComplete())
				.addOnFailureListener(this);
	}

	@Override
	public void onFailure(@NonNull Exception e) {
		CrashLogger.Companion.logException(e);
	}

}
