package com.lorberia.thrive.store.course.dbhelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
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

	@Override
	public void onFailure(@NonNull Exception e) {
		CrashLogger.Companion.logException(e);
	}

}
