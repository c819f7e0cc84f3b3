/*
 * Failure listener whose onFailure does nothing with the exception, plus two TypeToken subclasses
 * that each capture the generic type LevelModel for reflective type lookup.
 */
package com.lorberia.thrive.store.game;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.common.reflect.TypeToken;
import com.lorberia.thrive.domain.model.level.LevelModel;

public class LevelStore implements OnFailureListener {




	@Override
	public void onFailure(@NonNull Exception e) {


	}

	public interface OnCompleteListener {

	}


	static class LevelModelToken extends TypeToken<LevelModel> {}

	static class SecondLevelModelToken extends TypeToken<LevelModel> {}
}
