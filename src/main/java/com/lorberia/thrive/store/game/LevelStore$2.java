package com.lorberia.thrive.store.game;

import com.google.common.reflect.TypeToken;
import com.lorberia.thrive.domain.model.level.LevelModel;

/**
 * Second type token for LevelModel, capturing the type for runtime use.
 */
class LevelStore$2 extends TypeToken<LevelModel> {}
