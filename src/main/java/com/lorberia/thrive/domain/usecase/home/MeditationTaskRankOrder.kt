package com.lorberia.thrive.domain.usecase.home

import com.lorberia.thrive.domain.model.home.MeditationTaskModel

object MeditationTaskRankOrder : Comparator<MeditationTaskModel> {
  override fun compare(one: MeditationTaskModel, two: MeditationTaskModel): Int {
    // Sorts by ascending rank. Equal ranks return 0.
    return one.rank.compareTo(two.rank)
  }
}
