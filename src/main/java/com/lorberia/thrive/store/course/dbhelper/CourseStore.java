/*
 * Failure listener that sends every exception it receives to the crash logger, with a static
 * instance field and an empty completion interface.
 */
package com.lorberia.thrive.store.course.dbhelper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.lorberia.commons.logging.CrashLogger;

public class CourseStore implements OnFailureListener {

	public static CourseStore instance;


	public interface OnCompleteListener {


	}

	@Override
	public void onFailure(@NonNull Exception e) {
		CrashLogger.Companion.logException(e);
	}

}
