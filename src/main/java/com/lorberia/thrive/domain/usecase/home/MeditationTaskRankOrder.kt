package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.domain.model.home.MeditationTaskModel

object MeditationTaskRankOrder : Comparator<MeditationTaskModel> {
  override fun compare(one: MeditationTaskModel, two: MeditationTaskModel): Int {
    // Sorts by ascending rank. Equal ranks return -1, never 0.
    return if (one.rank <= two.rank) -1 else 1
  }
}
