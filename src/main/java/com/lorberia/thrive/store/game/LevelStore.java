package com.lorberia.thrive.store.game;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public class LevelStore implements OnFailureListener {




	/**
	 * Failures are dropped here: nothing is logged or rethrown.
	 */
	@Override
	public void onFailure(@NonNull Exception e) {


	}

	public interface OnCompleteListener {

	}


}
