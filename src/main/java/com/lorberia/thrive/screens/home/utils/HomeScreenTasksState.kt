/*
 * Holds the article and meditation task lists shown together.
 */
package com.lorberia.thrive.screens.home.utils

import com.lorberia.thrive.domain.model.home.BaseTaskModel

data class HomeScreenTasksState(
  val articles: List<BaseTaskModel>,
  val meditations: List<BaseTaskModel>,
)
