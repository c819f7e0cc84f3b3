package com.lorberia.thrive.store.social;

import com.google.android.gms.tasks.OnSuccessListener;

class MatchStore$1 implements OnSuccessListener<Void> {
	/**
	 * The success of a void task is ignored, and no follow-up action runs.
	 */
	@Override
	public void onSuccess(Void aVoid) {

	}
}
