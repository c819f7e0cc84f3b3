/*
 * Bundles a user, a meditation journey and an article journey, plus their article and meditation
 * task lists, into one data-class value.
 */
package com.lorberia.thrive.domain.model.home

import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserModel

data class NewUserHomeData(
    val userModel: UserModel,
    val userMeditationJourneyModel: UserJourneyModel,
    val userArticleJourneyModel: UserJourneyModel,
    val articleTasks: List<ArticleTaskModel>,
    val meditationTasks: List<MeditationTaskModel>
)
