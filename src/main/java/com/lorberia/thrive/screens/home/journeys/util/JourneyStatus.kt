/*
 * Classifies a user's pair of article and meditation journeys into one status object.
 * determineJourneyStatus reads the user's active journey ids and section ranks. It checks whether
 * the meditation journey was last visited on the current calendar day and passes that flag to
 * isJourneyCompleted as last7DaysOnly. If both user journeys exist, the result is a SameJourney
 * variant when either active id matches the given journeys, and a DifferentJourney variant
 * otherwise. Both Completed variants also implement JourneyCompleted, so callers can test for
 * completion with one type check.
 */
package com.lorberia.thrive.screens.home.journeys.util

import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserModel
import java.util.Calendar

sealed interface JourneyStatus {
  companion object {
    fun determineJourneyStatus(
      user: UserModel,
      articleUserJourney: UserJourneyModel?,
      meditationUserJourney: UserJourneyModel?,
      articleJourney: JourneysModel,
      meditationJourney: JourneysModel,
      articleTasks: Map<String, BaseTaskModel>?,
      meditationTasks: Map<String, BaseTaskModel>?,
    ): JourneyStatus {
      // If either user journey is null, the result is UnTouchedPath whatever the other inputs are.
      return if (articleUserJourney != null && meditationUserJourney != null) {
        val activeArticle = user.active[JourneyTypeModel.ARTICLE()] as String?
        val activeMeditation = user.active[JourneyTypeModel.PrimaryHabitJourney.MEDITATION] as String?
        val activeMeditationDay = meditationUserJourney.activeJourneySectionRank
        val activeArticleDay = articleUserJourney.activeJourneySectionRank

        val current = Calendar.getInstance()
        val meditationLastVisit =
          Calendar.getInstance().run {
            // A null lastVisited falls back to the current time, so a meditation journey that was
            // never visited counts as visited today.
            timeInMillis = meditationUserJourney.lastVisited ?: current.timeInMillis
            this
          }

        // Day of year and year are both compared, so January 1 of two different years does not
        // count as the same day.
        val isTheSameDay =
          current.get(Calendar.DAY_OF_YEAR) == meditationLastVisit.get(Calendar.DAY_OF_YEAR) &&
            current.get(Calendar.YEAR) == meditationLastVisit.get(Calendar.YEAR)

        val isCompleted =
          isJourneyCompleted(
            articleUserJourney = articleUserJourney,
            meditationUserJourney = meditationUserJourney,
            articleJourney = articleJourney,
            meditationJourney = meditationJourney,
            articleTasks = articleTasks,
            meditationTasks = meditationTasks,
            last7DaysOnly = isTheSameDay
          )

        val actionTypes =
          if (activeArticle != articleJourney.id && activeMeditation != meditationJourney.id) {
            // Order matters here: completion wins over the visit date, and a visit today wins over
            // the check for whether any meditation task is done.
            when {
              isCompleted -> DifferentJourney.Completed
              isTheSameDay -> {
                if (activeArticleDay == 1L) {
                  DifferentJourney.LastVisitedTodayFirstDay
                } else {
                  DifferentJourney.LastVisitedTodayNotFirstDay
                }
              }

              meditationUserJourney.tasksCompleted.isEmpty() -> {
                if (activeArticleDay == 1L) {
                  DifferentJourney.LastVisitedNotTodayFirstDay
                } else {
                  DifferentJourney.LastVisitedNotTodayNotStartedNotFirstDay
                }
              }

              else -> DifferentJourney.LastVisitedNotTodayStarted
            }
          } else {
            when {
              isCompleted -> SameJourney.Completed
              // Both ranks must be 1; for example, article day 1 with meditation day 2 gives
              // NotFirstDay.
              activeArticleDay == 1L && activeMeditationDay == 1L -> SameJourney.FirstDay
              else -> SameJourney.NotFirstDay
            }
          }

        actionTypes
      } else {
        DifferentJourney.UnTouchedPath
      }
    }

    fun isJourneyCompleted(
      articleUserJourney: UserJourneyModel?,
      meditationUserJourney: UserJourneyModel?,
      articleJourney: JourneysModel,
      meditationJourney: JourneysModel,
      articleTasks: Map<String, BaseTaskModel>?,
      meditationTasks: Map<String, BaseTaskModel>?,
      last7DaysOnly: Boolean,
    ): Boolean {
      // Any null journey or task map means the journey is not completed.
      articleUserJourney ?: return false
      meditationUserJourney ?: return false
      articleTasks ?: return false
      meditationTasks ?: return false
      // A missing rank counts as day 0.
      val meditationDay = meditationUserJourney.activeJourneySectionRank?.toInt() ?: 0
      val articleDay = articleUserJourney.activeJourneySectionRank?.toInt() ?: 0
      val articleTaskIds = articleTasks.values.map { it.id }
      val meditationTaskIds = meditationTasks.values.map { it.id }
      // containsAll on an empty id list is true, so an empty task map counts as success for that
      // journey.
      val meditationSuccess = meditationUserJourney.tasksCompleted.containsAll(meditationTaskIds)
      val articleSuccess = articleUserJourney.tasksCompleted.containsAll(articleTaskIds)
      val isCompleted = meditationSuccess && articleSuccess

      // When not visited today, finishing either journey's tasks counts as completed
      if (last7DaysOnly == false &&
        (articleSuccess || meditationSuccess)
      ) {
        return true
      }
      // A rank past the duration counts as completed even if tasks remain; for example, articleDay
      // 8 with journeyDuration 7 returns true.
      return when {
        articleDay > articleJourney.journeyDuration ||
          meditationDay > meditationJourney.journeyDuration -> {
          true
        }

        // At a rank equal to the duration, both journeys' tasks must be done; for example, day 7
        // of 7 with one meditation task outstanding returns false.
        isCompleted &&
          (
            articleDay == articleJourney.journeyDuration ||
              meditationDay == meditationJourney.journeyDuration
            ) -> true

        else -> false
      }
    }

    /**
     * Passes true, so the either-journey shortcut in isJourneyCompleted never applies and only the
     * rank and task checks decide.
     */
    fun isJourneyCompletedIgnoringVisit(
      articleUserJourney: UserJourneyModel?,
      meditationUserJourney: UserJourneyModel?,
      articleJourney: JourneysModel,
      meditationJourney: JourneysModel,
      articleTasks: Map<String, BaseTaskModel>?,
      meditationTasks: Map<String, BaseTaskModel>?,
    ) =
      isJourneyCompleted(
        articleUserJourney = articleUserJourney,
        meditationUserJourney = meditationUserJourney,
        articleJourney = articleJourney,
        meditationJourney = meditationJourney,
        articleTasks = articleTasks,
        meditationTasks = meditationTasks,
        last7DaysOnly = true
      )
  }

  /**
   * Marker implemented by the Completed objects of both status families.
   */
  interface JourneyCompleted

  sealed interface SameJourney : JourneyStatus {
    object FirstDay : SameJourney

    object NotFirstDay : SameJourney

    object Completed : SameJourney, JourneyCompleted
  }

  sealed interface DifferentJourney : JourneyStatus {
    object LastVisitedNotTodayStarted : DifferentJourney

    object LastVisitedNotTodayFirstDay : DifferentJourney

    object LastVisitedNotTodayNotStartedNotFirstDay : DifferentJourney

    object LastVisitedTodayFirstDay : DifferentJourney

    object LastVisitedTodayNotFirstDay : DifferentJourney

    object Completed : DifferentJourney, JourneyCompleted

    object UnTouchedPath : DifferentJourney
  }
}
