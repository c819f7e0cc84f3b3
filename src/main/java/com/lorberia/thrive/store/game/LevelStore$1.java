package com.lorberia.thrive.store.game;

import com.google.common.reflect.TypeToken;
import com.lorberia.thrive.domain.model.level.LevelModel;

/**
 * Guava type token that keeps the LevelModel type available at runtime despite erasure.
 */
class LevelStore$1 extends TypeToken<LevelModel> {}
