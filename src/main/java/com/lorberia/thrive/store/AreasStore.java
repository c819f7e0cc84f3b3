/*
 * Failure listener for Play Services tasks that sends each reported exception to the crash logger
 * and does nothing else.
 */
package com.lorberia.thrive.store;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.lorberia.commons.logging.CrashLogger;

public class AreasStore implements OnFailureListener {




	@Override
	public void onFailure(@NonNull Exception e) {
		CrashLogger.Companion.logException(e);
	}


}
