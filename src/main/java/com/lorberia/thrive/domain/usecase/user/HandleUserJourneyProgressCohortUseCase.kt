/*
 * Recalculates a user's article and meditation cohort points for the days between the first day in
 * the day completion map and the current day offset, saves them, then may move the article cohort
 * up or down one level. execute subtracts the article and meditation deductions, caps meditation
 * points with getMaximumMeditationPoints, stores both statuses through the repository, then checks
 * for an upgrade or a downgrade spaced at least 14 days apart and saves that change through
 * UpdateUserUseCase. Any exception, including a failed main-articles lookup, is logged and
 * returned as a failed Result.
 */
package com.lorberia.thrive.domain.usecase.user

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.common.utils.normalizeDateMillis
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.requireData
import com.lorberia.thrive.domain.model.MeditationCohortUtils
import com.lorberia.thrive.domain.model.UserArticleCohort
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.ActionLog
import com.lorberia.thrive.domain.model.user.CohortAction
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.model.user.UserProgressModel
import com.lorberia.thrive.domain.model.user.articlesOn
import com.lorberia.thrive.domain.model.user.mainArticlesOn
import com.lorberia.thrive.domain.model.user.meditationsOn
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.helpers.AnalyticsManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import timber.log.Timber

class HandleUserJourneyProgressCohortUseCase @Inject constructor(
	private val updateUserUseCase: UpdateUserUseCase,
	private val userRepo: UserRepo,
	private val getMainArticlesUseCase: GetMainArticlesUseCase,
	@IoDispatcher coroutineDispatcher: CoroutineDispatcher,
) : SuspendUseCase<Unit, HandleUserJourneyProgressCohortUseCase.Params>(coroutineDispatcher) {
	
	override suspend fun execute(parameters: Params): Result<Unit> {
		return try {
			val dayCompletionMap = parameters.dayCompletionMap
			val currentArticlePoints = parameters.userModel.articleCohortStatus.currentPoints
			
			val pointsToDeductArticles =
				currentArticlePoints - getArticlePointsToDeduct(dayCompletionMap, parameters)
			val pointsToDeductMeds =
				parameters.userModel.meditationCohortStatus.currentPoints -
						getMeditationPointsToDeduct(dayCompletionMap, parameters.currentOffset)
			
			parameters.userModel.articleCohortStatus =
				parameters.userModel.articleCohortStatus.copy(currentPoints = pointsToDeductArticles)
			
			// Meditation points are raised to minMedPoints if the subtraction goes below it, then
			// lowered to this ceiling if above it, and the ceiling is also stored as the maximum
			// achievable points.
			val maxPoints = getMaximumMeditationPoints(parameters.currentOffset, dayCompletionMap)
			parameters.userModel.meditationCohortStatus =
				parameters.userModel.meditationCohortStatus.copy(
					currentPoints = min(
						max(pointsToDeductMeds, MeditationCohortUtils.minMedPoints),
						maxPoints
					),
					maximumAchievablePoints = maxPoints
				)
			
			// The result of this save is discarded; only an exception thrown here reaches the
			// catch below.
			userRepo.setCohortStatus(
				uid = parameters.userModel.uid,
				articleCohort = parameters.userModel.articleCohortStatus,
				meditationCohort = parameters.userModel.meditationCohortStatus
			).dataOrNull()
			
			val currentCohort = UserArticleCohort.getMatchingLevel(
				level = parameters.userModel.articleCohortStatus.currentCohort,
				currentPoints = parameters.userModel.articleCohortStatus.currentPoints
			)
			
			// An upgrade returns early, so the same run never also downgrades; the new cohort
			// starts at the next level's base points.
			if (parameters.userModel.articleCohortStatus.shouldUpgrade()) {
				AnalyticsManager.trackEventWithProperties("user_journey_progress_cohort_level", mutableMapOf())
				val nextCohort = currentCohort.nextLevel()
				val actionLogs = parameters.userModel.articleCohortStatus.actionLogs.toMutableList()
				actionLogs.add(
					ActionLog(
						action = CohortAction.UPGRADE,
						timeStamp = System.currentTimeMillis(),
						dayNumber = parameters.currentOffset
					)
				)
				val status = parameters.userModel.articleCohortStatus.copy(
					currentPoints = nextCohort.basePoints,
					currentCohort = nextCohort.level,
					actionLogs = actionLogs
				)
				updateUserUseCase(UpdateUserUseCase.Params(parameters.userModel.copy(articleCohortStatus = status)))
					.reportNoInternet()
				
				return Result.success(Unit)
			}
			
			// Latest downgrade time, or 0 when there is none, so a user who has never been
			// downgraded always passes the 14-day check.
			val downgradeLogs = parameters.userModel.articleCohortStatus.actionLogs.filter {
				it.action == CohortAction.DOWNGRADE
			}.maxOfOrNull {
				it.timeStamp
			} ?: 0L
			
			// Downgrade when points are negative and the last downgrade is at least 14 days old
			if (parameters.userModel.articleCohortStatus.currentPoints < 0
				&& (downgradeLogs + TimeUnit.DAYS.toMillis(14)).normalizeDateMillis() <=
					System.currentTimeMillis().normalizeDateMillis()
			) {
				// Sends the same event name as an upgrade, with no properties telling the two
				// apart.
				AnalyticsManager.trackEventWithProperties("user_journey_progress_cohort_level", mutableMapOf())
				val prevCohort = currentCohort.previousLevel()
				val actionLogs = parameters.userModel.articleCohortStatus.actionLogs.toMutableList()
				actionLogs.add(
					ActionLog(
						action = CohortAction.DOWNGRADE,
						timeStamp = System.currentTimeMillis(),
						dayNumber = parameters.currentOffset
					)
				)
				val status = parameters.userModel.articleCohortStatus.copy(
					currentPoints = prevCohort.basePoints,
					currentCohort = prevCohort.level,
					actionLogs = actionLogs
				)
				updateUserUseCase(UpdateUserUseCase.Params(parameters.userModel.copy(articleCohortStatus = status)))
					.reportNoInternet()
				
				return Result.success(Unit)
			}
			
			Result.success(Unit)
		} catch (e: Exception) {
			Timber.e(e)
			Result.failed(e)
		}
	}
	
	private suspend fun getArticlePointsToDeduct(
		dayCompletionMap: Map<Int, Map<String, Float>>,
		parameters: Params
	): Int {
		// The first key in the map's iteration order is taken as the starting day, so the map's
		// ordering decides which day is used; an empty map gives day 0 and no deduction.
		val initialDayOffset = dayCompletionMap.keys.firstOrNull() ?: 0
		var pointsToDeduct = max(
			dayCompletionMap.mainArticlesOn(initialDayOffset)
					- dayCompletionMap.articlesOn(initialDayOffset),
			0
		)
		var articleCohortBeforeListening: UserArticleCohort
		// Replay only runs when the starting day is at least 1 and at least two days before today.
		// For example, with currentOffset 5 this allows starting days 1, 2 and 3.
		if (initialDayOffset !in 1 until (parameters.currentOffset - 1)) {
			return pointsToDeduct
		}
		var downgradeLogs = parameters.userModel.articleCohortStatus.actionLogs.filter {
			it.action == CohortAction.DOWNGRADE
		}.maxOfOrNull {
			it.timeStamp
		} ?: 0L
		val userProgressModel = UserProgressModel(parameters.currentOffset.toLong())
		val articleCohortStatus = parameters.userModel.articleCohortStatus.copy()
		
		// Replay each missed day: apply a due downgrade, then add that day's unread main articles
		for (i in (initialDayOffset + 1) until parameters.currentOffset) {
			val today = System.currentTimeMillis().normalizeDateMillis()
			// The date of day i, counted back from today. For example, with currentOffset 5, day 3
			// is today minus 2 days and day 4 is today minus 1 day.
			val nextDateMs = today - TimeUnit.DAYS.toMillis((parameters.currentOffset - i).toLong())
			articleCohortBeforeListening = UserArticleCohort.getMatchingLevel(
				level = articleCohortStatus.currentCohort,
				currentPoints = articleCohortStatus.currentPoints
			)
			// The negative-points test reads the user's stored points rather than the working
			// copy, while the 14-day spacing moves forward as each replayed downgrade sets
			// downgradeLogs.
			if (parameters.userModel.articleCohortStatus.currentPoints < 0
				&& (downgradeLogs + TimeUnit.DAYS.toMillis(14)).normalizeDateMillis() <= nextDateMs
			) {
				articleCohortBeforeListening = articleCohortBeforeListening.previousLevel()
				articleCohortStatus.currentCohort = articleCohortBeforeListening.level
				articleCohortStatus.currentPoints = articleCohortBeforeListening.basePoints
				val actionLogs = articleCohortStatus.actionLogs
				// Replayed downgrades are placed at the front of the log list, while execute
				// appends to the end; the latest-downgrade lookups use the largest timestamp, so
				// this order does not change them.
				articleCohortStatus.actionLogs = buildList {
					add(
						ActionLog(
							action = CohortAction.DOWNGRADE,
							timeStamp = nextDateMs,
							dayNumber = i
						)
					)
					addAll(actionLogs)
				}
				downgradeLogs = nextDateMs
			}
			// requireData throws if the lookup fails, which aborts the whole run through execute's
			// catch.
			pointsToDeduct += getMainArticlesUseCase(
				parameters = GetMainArticlesUseCase.Params(
					articleCohortStatus = articleCohortStatus,
					articleJourneysModel = parameters.articleJourneysModel,
					userArticleJourney = parameters.userArticleJourney,
					userProgressModel = userProgressModel
				)
			).reportNoInternet().requireData()
		}
		parameters.userModel.articleCohortStatus = articleCohortStatus
		return pointsToDeduct
	}
	
	private fun getMeditationPointsToDeduct(
		dayCompletionMap: Map<Int, Map<String, Float>>,
		offset: Int
	): Int {
		val initialDayOffset = dayCompletionMap.keys.firstOrNull() ?: 0
		// Counts the days strictly between the starting day and today. For example, offset 6 and
		// starting day 3 give 2, or 3 if day 3 had no meditation; the result never goes below 0.
		var pointsToDeduct = offset - initialDayOffset - 1
		if (dayCompletionMap.meditationsOn(initialDayOffset) == 0) pointsToDeduct++
		pointsToDeduct = max(pointsToDeduct, 0)
		return pointsToDeduct
	}
	
	/**
	 * Posts a global no-internet error only for that specific failure and returns the same Result
	 * so calls can chain.
	 */
	private fun <T> Result<T>.reportNoInternet(): Result<T> {
		if (this is Result.Failure && this.exception == AtomException.NoInternetException) {
			ThriveApplication.postNoInternetError(AtomException.NoInternetException)
		}
		return this
	}
	
	/**
	 * dayCompletionMap maps a day offset to that day's completion values; both deduction methods
	 * read their starting day from its first key.
	 */
	data class Params(
		val userModel: UserModel,
		val currentOffset: Int,
		val dayCompletionMap: Map<Int, Map<String, Float>>,
		val articleJourneysModel: JourneysModel,
		val userArticleJourney: UserJourneyModel,
	) : BaseUseCase.Parameters()
}

/**
 * Starts from the default maximum meditation points, subtracts one for every seven
 * consecutive days without meditation and adds one for every ten meditations,
 * never going below the default.
 */
private fun getMaximumMeditationPoints(
    todayOffset: Int,
    dayCompletionMap: Map<Int, Map<String, Float>>
): Int {
    var meditationCount = 0
    var noMeditationStreak = 0
    var list = mutableListOf<Int>()
    // Days run from 1 up to, but not including, todayOffset.
    for (i in 1 until todayOffset) {
        if(dayCompletionMap.meditationsOn(i) == 0) {
            noMeditationStreak++
        } else {
            meditationCount += dayCompletionMap.meditationsOn(i)
            noMeditationStreak = 0
        }
        // Each full run of seven empty days adds one -1 and restarts the count, so fourteen empty
        // days in a row give two.
        if(noMeditationStreak>0 && noMeditationStreak % 7 == 0)
        {
            list.add(-1)
            noMeditationStreak=0
        }
        // Any remainder is dropped when the count resets. For example, a running total of 13 adds
        // 1 and the extra 3 are lost.
        if(meditationCount>0 && meditationCount >= 10)
        {
            list.add(meditationCount/10)
            meditationCount=0
        }

    }

    var maxPoint=MeditationCohortUtils.defaultMedMaxPoints
    // The floor is applied after each step in day order, so the order matters. For example, with a
    // default of D, the steps -1, +1, -1 give D, then D+1, then D.
    list.forEach {
        maxPoint=max(maxPoint + it, MeditationCohortUtils.defaultMedMaxPoints)
    }

    return maxPoint
}
