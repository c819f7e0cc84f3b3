package com.lorberia.thrive.store.social;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.lorberia.commons.logging.CrashLogger;

/**
 * Failure listener that sends every task exception to the crash logger and rethrows nothing.
 */
public class MatchStore implements OnFailureListener {


	public interface OnCompleteListener {
	}

	@Override
	public void onFailure(@NonNull Exception e) {
		CrashLogger.Companion.logException(e);
	}


}
