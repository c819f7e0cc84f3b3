/*
 * Decides which cohorts apply to the current user by evaluating each cohort's list of conditions
 * against user preferences, per-day completion history, journeys, a fixed app version,
 * subscription history and tasks. initCohorts must run first: it stores the use case, fills
 * dayCompletionMap and then sets cohorts from each successful fetch.
 * filterCohortsForSectionVariant turns every emission of cohorts into the matching
 * JourneySectionVariant cohorts and writes them into filteredCohorts, which getAppliedCohorts and
 * getAppliedCohortsFlow narrow to one journey. getFilteredCohortsForSurvey evaluates the same
 * kinds of conditions once, against a task list instead of journeys, and keeps SurveyTrigger
 * cohorts. Conditions are read left to right, with JoinerOperator entries switching between AND
 * and OR and no precedence between them.
 */
package com.lorberia.thrive.common.cohorts

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.data.Result.Failure
import com.lorberia.thrive.data.Result.Loading
import com.lorberia.thrive.data.Result.Success
import com.lorberia.thrive.data.entity.cohort.toModel
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.model.user.UserProgressMetaData
import com.lorberia.thrive.domain.model.user.articlesOn
import com.lorberia.thrive.domain.model.user.meditationsOn
import com.lorberia.thrive.domain.usecase.cohort.GetAllAvailableCohortsUseCase
import com.lorberia.thrive.models.cohort.CohortModel
import com.lorberia.thrive.store.SharedPrefManager
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * A single shared instance, so the state flows and preferences below are the same for every
 * caller; the section-variant collection and initCohorts write them while the survey filter and
 * applied-cohort getters read them.
 */
object CohortManager {
    /**
     * The full cohort list from the last successful fetch, wrapped in a Result so a mapping
     * failure can be stored instead of thrown. Each section-variant flow re-filters on every new
     * value, and the survey filter reads the current value once; until the first fetch it holds an
     * empty success, so both produce no cohorts.
     */
    var cohorts: MutableStateFlow<Result<List<CohortModel>>> = MutableStateFlow(Result.success(emptyList()))
    /**
     * Section-variant cohorts that passed their conditions, written by the filtering in
     * filterCohortsForSectionVariant and read, per journey, by getAppliedCohorts and
     * getAppliedCohortsFlow.
     */
    var filteredCohorts: MutableStateFlow<Result<List<CohortModel>>> = MutableStateFlow(Result.success(emptyList()))
    /**
     * Per-day completion data keyed by day number, replaced from the user's progress in
     * initCohorts; initHistoryCounts reads the article and meditation totals for each day from it.
     */
    var dayCompletionMap: MutableStateFlow<Result<Map<Int, Map<String, Float>>>> =
        MutableStateFlow(Result.success(emptyMap()))
    /**
     * Looked up by each UserPreferences condition's userParameter; a key that is absent gives
     * null, which makes that condition false whatever its operator.
     */
    var userPreferences: Map<String, String> = emptyMap()

    /** The collection that keeps filteredCohorts updated for the latest offset and journeys. */
    private var sectionVariantJob: Job? = null

    /**
     * Set by initCohorts; reading it before the first call throws
     * UninitializedPropertyAccessException, since it is lateinit.
     */
    lateinit var getAllAvailableCohortsUseCase: GetAllAvailableCohortsUseCase

    /**
     * Builds running totals of completed articles and meditations, walking back from day
     * prevOffset to day 1. Both lists start with 0 and gain one entry per day, so index i holds
     * the total over the i most recent days and a HistoryTasksCount relativeOffset indexes
     * straight into it. For prevOffset 3 with 2, 0 and 1 articles on days 3, 2 and 1, the article
     * list is [0, 2, 2, 3]. A prevOffset of zero or below gives just [0] for each.
     */
    internal fun initHistoryCounts(prevOffset: Int): Pair<List<Int>, List<Int>> {
        var previousDayArticleCount = mutableListOf(0)
        var previousDayMeditationCount = mutableListOf(0)
        var counter = prevOffset
        while (counter > 0) {
            // lastOrNull never falls back to 0 here, since each list starts with one element; each
            // new entry is the previous total plus this day's count.
            val previousCount = previousDayArticleCount.lastOrNull() ?: 0
            val meditationCount = previousDayMeditationCount.lastOrNull() ?: 0
            // Reads the flow's current value on every step, so a failed dayCompletionMap passes
            // null to articlesOn and meditationsOn.
            val articleToday = dayCompletionMap.value.getOrNull().articlesOn(counter)
            val meditationToday = dayCompletionMap.value.getOrNull().meditationsOn(counter)
            previousDayArticleCount.add(previousCount + articleToday)
            previousDayMeditationCount.add(meditationCount + meditationToday)
            counter--
        }
        return previousDayArticleCount to previousDayMeditationCount
    }

    /**
     * Compares the user's number with the required one under the given operator, with the user
     * value on the left, so "<" is true when the user value is smaller. A null user value is false
     * for every operator, even "!=".
     */
    private fun operate(userValue: Long?, operator: String, requiredValue: Long): Boolean {
        if (userValue == null) {
            return false
        }
        return when (operator) {
            "<" -> { userValue < requiredValue }
            ">" -> { userValue > requiredValue }
            "!=" -> { userValue != requiredValue }
            "<=" -> { userValue <= requiredValue }
            "==" -> { userValue == requiredValue }
            ">=" -> { userValue >= requiredValue }
            else -> {
                // An operator string outside the six above makes the condition false rather than
                // throwing.
                return false
            }
        }
    }

    /**
     * Same operators as the numeric overload, but Strings compare lexicographically by character,
     * so "10" < "9" is true; a null user value is again false for every operator.
     */
    private fun operate(userValue: String?, operator: String, requiredValue: String): Boolean {
        if (userValue == null) {
            return false
        }
        return when (operator) {
            "<" -> { userValue < requiredValue }
            ">" -> { userValue > requiredValue }
            "!=" -> { userValue != requiredValue }
            "<=" -> { userValue <= requiredValue }
            "==" -> { userValue == requiredValue }
            ">=" -> { userValue >= requiredValue }
            else -> {
                return false
            }
        }
    }

    /**
     * Negative, zero or positive as [version] is below, equal to or above [required], comparing
     * the dot-separated parts as numbers, so 1.42.3 is above 1.5.0. A missing or non-numeric part
     * counts as 0.
     */
    private fun compareVersions(version: String, required: String): Long {
        // Splitting on '.' lets versions with different numbers of parts compare; the loop pads
        // the shorter one with 0, so "2.1" against "2.1.0" gives 0.
        val parts = version.split('.')
        val requiredParts = required.split('.')
        for (i in 0 until maxOf(parts.size, requiredParts.size)) {
            // The first differing part decides the sign; for 3.2 against 3.10 the second parts
            // give 2 - 10 = -8, so 3.2 is below.
            val difference = (parts.getOrNull(i)?.toLongOrNull() ?: 0L) - (requiredParts.getOrNull(i)?.toLongOrNull() ?: 0L)
            if (difference != 0L) return difference
        }
        return 0L
    }

    /**
     * Booleans support only equality, so ordering operators such as "<" make the condition false,
     * as does a null user value.
     */
    private fun operate(userValue: Boolean?, operator: String, requiredValue: Boolean): Boolean {
        if (userValue == null) {
            return false
        }
        return when (operator) {
            "==" -> { userValue == requiredValue }
            "!=" -> { userValue != requiredValue }
            else -> {
                return false
            }
        }
    }

    /**
     * Folds one condition's result into the running value; any joiner other than "AND", not only
     * "OR", is treated as OR. With no precedence, A OR B AND C is read as (A OR B) AND C.
     */
    internal fun operateNext(previous: Boolean, currentOperator: String, next: Boolean): Boolean {
        return if (currentOperator == "AND") {
            previous && next
        } else {
            previous || next
        }
    }

    /**
     * Returns a cold flow that re-evaluates every cohort's conditions each time cohorts emits,
     * against currentOffset and userJourneys as captured at this call, and also starts a
     * background collection of it so filteredCohorts keeps updating. Each collector of the
     * returned flow runs the same filtering and writes to filteredCohorts too. Calling again
     * cancels the previous background collection, so only the latest offset and journeys drive it.
     */
    fun filterCohortsForSectionVariant(
        currentOffset: Int,
        userJourneys: List<UserJourneyModel>,
    ): Flow<Result<List<CohortModel>>> {
        var filteredFlow = object : Flow<Result<List<CohortModel>>> {
            override suspend fun collect(collector: FlowCollector<Result<List<CohortModel>>>) {
                cohorts.collect(
                    object : FlowCollector<Result<List<CohortModel>>> {
                        override suspend fun emit(value: Result<List<CohortModel>>) {
                            // History starts the day before currentOffset, so the current day's
                            // completions are not counted; the totals are rebuilt on each emission
                            // from the dayCompletionMap of that moment.
                            val (articleCounts, meditationCounts) = initHistoryCounts(currentOffset - 1)
                            val filteredResult =
                                value.map {
                                    var filteredCohort = arrayListOf<CohortModel>()

                                    it.forEach { cohort ->
                                        var joinerOperator = "AND"
                                        // Each cohort starts as true under AND, so a cohort with
                                        // no conditions matches, and its first condition's result
                                        // becomes the running value.
                                        var booleanExpressionValue = true
                                        // Conditions are evaluated in list order; for [A, OR, B]
                                        // with A false, A sets the value to false, the joiner
                                        // switches to OR, and B is then evaluated and ORed in.
                                        for (condition in cohort.conditions) {
                                            // A value true under OR or false under AND can't be
                                            // changed by this condition, so it is skipped. Joiners
                                            // are still read, so a false result followed by an OR
                                            // joiner goes on to the next condition.
                                            if (condition !is CohortCondition.JoinerOperator &&
                                                ((booleanExpressionValue && joinerOperator == "OR") ||
                                                    (!booleanExpressionValue && joinerOperator == "AND"))
                                            ) {
                                                continue // This condition can't change the value
                                            }
                                            when (condition) {
                                                is CohortCondition.UserPreferences -> {
                                                    val operatedValue =
                                                        operate(
                                                            userPreferences[condition.userParameter],
                                                            condition.conditionOperator,
                                                            condition.value
                                                        )
                                                    booleanExpressionValue =
                                                        operateNext(
                                                            booleanExpressionValue,
                                                            joinerOperator,
                                                            operatedValue
                                                        )
                                                }

                                                is CohortCondition.JoinerOperator -> {
                                                    // The joiner stays in force for every later
                                                    // condition until another JoinerOperator changes it.
                                                    joinerOperator = condition.conditionOperator
                                                }

                                                is CohortCondition.HistoryTasksCount -> {
                                                    // relativeOffset picks how many days back the total
                                                    // reaches in the counts built above;
                                                    // MEDITATION-TASKS selects meditations and any other
                                                    // userParameter selects articles.
                                                    val uesrHistoryCount = try {
                                                        if (condition.userParameter == "MEDITATION-TASKS") {
                                                            meditationCounts[condition.relativeOffset]
                                                        } else {
                                                            articleCounts[condition.relativeOffset]
                                                        }
                                                    } catch (e: IndexOutOfBoundsException) {
                                                        // If relative offset is invalid take the last value
                                                        if (condition.userParameter == "MEDITATION-TASKS") {
                                                            // initHistoryCounts always returns at least one
                                                            // element, so last() here cannot throw; with
                                                            // currentOffset 4 the lists have indices 0 to 3, so
                                                            // an offset of 7 uses index 3, the three-day total.
                                                            meditationCounts.last()
                                                        } else {
                                                            articleCounts.last()
                                                        }
                                                    }
                                                    // The user's total is on the left, so count 5 with
                                                    // operator ">=" is true once the chosen total
                                                    // reaches 5.
                                                    val operatedValue =
                                                        operate(
                                                            uesrHistoryCount.toLong(),
                                                            condition.conditionOperator,
                                                            condition.count.toLong()
                                                        )
                                                    booleanExpressionValue =
                                                        operateNext(
                                                            booleanExpressionValue,
                                                            joinerOperator,
                                                            operatedValue
                                                        )
                                                }

                                                is CohortCondition.AppVersion -> {
                                                    // The app version is a fixed string, compared part
                                                    // by part as numbers.
                                                    val operatedValue = operate(compareVersions("1.42.3", condition.version), condition.conditionOperator, 0L)
                                                    // The version difference is measured against 0, so
                                                    // operator ">=" is true when the fixed version is at
                                                    // or above condition.version.
                                                    booleanExpressionValue =
                                                        operateNext(
                                                            booleanExpressionValue,
                                                            joinerOperator,
                                                            operatedValue
                                                        )
                                                }

                                                is CohortCondition.AppVersionCode -> {
                                                    // The version code is a fixed literal compared with
                                                    // condition.versionCode, with the literal on the
                                                    // left, so "<" is true when the required code is
                                                    // larger.
                                                    val operatedValue = operate(171002717L, condition.conditionOperator, condition.versionCode)

                                                    booleanExpressionValue =
                                                        operateNext(
                                                            booleanExpressionValue,
                                                            joinerOperator,
                                                            operatedValue
                                                        )
                                                }

                                                is CohortCondition.LinearJourneyStatus -> {
                                                    // A journey the user is not on gives a null status,
                                                    // which makes the condition false for both == and
                                                    // !=.
                                                    var activeJourney = userJourneys.find { (it.journeyId) == condition.journeyId }
                                                    val activeJourneyLinearStatus = activeJourney?.isLinearJourney
                                                    val operatedValue = operate(activeJourneyLinearStatus, condition.conditionOperator, condition.isLinearJourney)
                                                    booleanExpressionValue =
                                                        operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                                                }

                                                is CohortCondition.JourneyDay -> {
                                                    // Compares the journey's activeJourneySectionRank
                                                    // with journeyDay; if the user has no journey with
                                                    // that id the condition is false.
                                                    val activeJourney = userJourneys.find { (it.journeyId) == condition.journeyId }

                                                    val operatedValue =
                                                        activeJourney?.run {
                                                            operate(
                                                                activeJourneySectionRank,
                                                                condition.conditionOperator,
                                                                condition.journeyDay
                                                            )
                                                        }
                                                            ?: false
                                                    booleanExpressionValue =
                                                        operateNext(
                                                            booleanExpressionValue,
                                                            joinerOperator,
                                                            operatedValue
                                                        )
                                                }

                                                is CohortCondition.JourneyDayTasks -> {
                                                    // Counts the journey's tasksCompleted entries; a
                                                    // missing journey makes the condition false instead
                                                    // of counting zero, unlike the survey filter.
                                                    val activeJourney = userJourneys.find { (it.journeyId) == condition.journeyId }

                                                    val operatedValue =
                                                        activeJourney?.run {
                                                            operate(
                                                                tasksCompleted.size.toLong(),
                                                                condition.conditionOperator,
                                                                condition.tasksCompleted.toLong()
                                                            )
                                                        }
                                                            ?: false
                                                    booleanExpressionValue =
                                                        operateNext(
                                                            booleanExpressionValue,
                                                            joinerOperator,
                                                            operatedValue
                                                        )
                                                }

                                                is CohortCondition.SubscriptionStatusChange -> {
                                                    // Takes the latest subscription-history entry from
                                                    // peek() and matches its "second" value against the
                                                    // status name; a null from peek() gives null, which
                                                    // never equals the name, so the condition is false.
                                                    val operatedValue =
                                                        SharedPrefManager.instance.subscriptionHistory
                                                            .peek()
                                                            ?.get("second") == condition.subscriptionStatus.name
                                                    booleanExpressionValue =
                                                        operateNext(
                                                            booleanExpressionValue,
                                                            joinerOperator,
                                                            operatedValue
                                                        )
                                                }

                                                is CohortCondition.Subscriber -> {
                                                    // The left-hand value is a fixed string compared by
                                                    // the String overload, so the result depends only on
                                                    // condition.subscriber and the operator, not on any
                                                    // user state.
                                                    val operatedValue =
                                                        operate(
                                                            "EMOTION",
                                                            condition.conditionOperator,
                                                            condition.subscriber
                                                        )
                                                    booleanExpressionValue =
                                                        operateNext(
                                                            booleanExpressionValue,
                                                            joinerOperator,
                                                            operatedValue
                                                        )
                                                }

                                                is CohortCondition.Incompatible -> {
                                                    // Logs and leaves the running value unchanged, so an
                                                    // unrecognised condition neither passes nor fails
                                                    // the cohort.
                                                    Timber.i("Incompatible Cohort Condition")
                                                }
                                            }
                                        }
                                        // Only JourneySectionVariant cohorts are kept here; other
                                        // cohort applications, such as SurveyTrigger, are dropped
                                        // even when their conditions pass.
                                        if (booleanExpressionValue &&
                                            cohort.cohortApplication is CohortApplication.JourneySectionVariant
                                        ) {
                                            filteredCohort.add(cohort)
                                        }
                                    }
                                    Timber.d("Filtered Cohorts: $filteredCohort")
                                    // Writes only when the list differs by content from the
                                    // current value; a failure in filteredCohorts gives null,
                                    // which always differs, so it is replaced with a success.
                                    val filteredCohortsValue = filteredCohorts.value.getOrNull()
                                    if (filteredCohortsValue != filteredCohort) {
                                        filteredCohorts.value = Result.success(filteredCohort)
                                    }
                                    // The ArrayList is returned as a read-only List so Result.map
                                    // yields the declared type.
                                    filteredCohort as List<CohortModel>
                                }

                            // Every value received from cohorts is passed on, failures included,
                            // so the collector sees one result per value.
                            collector.emit(filteredResult)
                        }
                    }
                )
            }
        }
        // Collecting in the application scope keeps filteredCohorts updated
        sectionVariantJob?.cancel()
        // Runs on Dispatchers.Default in the application scope, so it outlives the caller; the job
        // is kept so the next call can cancel it before starting its own.
        sectionVariantJob = ThriveApplication.applicationScope.launch(Dispatchers.Default) {
            // Collecting a StateFlow never completes, so this launched job keeps running until the
            // next call replaces it.
            filteredFlow.collect()
        }

        // The returned flow is independent of the background job; collecting it starts a separate
        // collection of cohorts.
        return filteredFlow
    }

    /**
     * Reads filteredCohorts once, keeping cohorts whose baseJourneyIds contain the id; returns
     * null if filteredCohorts holds a failure and an empty list when none match.
     */
    fun getAppliedCohorts(activeJourneyID: String) =
        filteredCohorts.value.getOrNull()?.filter { it.baseJourneyIds.contains(activeJourneyID) }

    /**
     * Mirrors filteredCohorts narrowed to one journey: a StateFlow gives its current value first,
     * then each change, and a failure passes through unfiltered.
     */
    fun getAppliedCohortsFlow(activeJourneyID: String) = object : Flow<Result<List<CohortModel>>> {
        override suspend fun collect(collector: FlowCollector<Result<List<CohortModel>>>) {
            filteredCohorts.collect(
                object : FlowCollector<Result<List<CohortModel>>> {
                    override suspend fun emit(value: Result<List<CohortModel>>) {
                        collector.emit(
                            value.map {
                                it.filter { cohort -> cohort.baseJourneyIds.contains(activeJourneyID) }
                            }
                        )
                    }
                }
            )
        }
    }

    /**
     * Evaluates all cohorts once, synchronously, against the given tasks and keeps only
     * SurveyTrigger cohorts whose conditions hold. Journey checks look at the tasks rather than at
     * user journeys, and history totals start from the first day in dayCompletionMap and include
     * it, unlike the section-variant flow, which starts the day before its offset.
     */
    fun getFilteredCohortsForSurvey(allTasks: List<BaseTaskModel>): List<CohortModel> {
        // associate builds a LinkedHashMap, so this is the first day in insertion order. It is
        // null when dayCompletionMap holds a failure or no day yet.
        val firstDay = dayCompletionMap.value.getOrNull()?.keys?.firstOrNull()
        val (articleCounts, meditationCounts) =
            if (firstDay != null) {
                initHistoryCounts(firstDay)
            } else {
                // Empty lists make every HistoryTasksCount index throw and fall through to the
                // catch below, where the condition is skipped.
                emptyList<Int>() to emptyList()
            }
        // Only COMPLETE tasks count toward JourneyDayTasks.
        val completedTasks = allTasks.filter { it.state == State.COMPLETE }
        val filteredCohort =
            cohorts.value.getOrNull().orEmpty().mapNotNull {
                var joinerOperator = "AND"
                var booleanExpressionValue = true
                // Same left-to-right evaluation as the section-variant filter, with the same
                // skipping rule before each condition.
                for (condition in it.conditions) {
                    if (condition !is CohortCondition.JoinerOperator &&
                        ((booleanExpressionValue && joinerOperator == "OR") ||
                            (!booleanExpressionValue && joinerOperator == "AND"))
                    ) {
                        continue // This condition can't change the value
                    }
                    when (condition) {
                        is CohortCondition.UserPreferences -> {
                            val operatedValue =
                                operate(
                                    userPreferences[condition.userParameter],
                                    condition.conditionOperator,
                                    condition.value
                                )
                            booleanExpressionValue =
                                operateNext(
                                    booleanExpressionValue,
                                    joinerOperator,
                                    operatedValue
                                )
                        }

                        is CohortCondition.JoinerOperator -> {
                            joinerOperator = condition.conditionOperator
                        }

                        is CohortCondition.HistoryTasksCount -> {
                            val uesrHistoryCount = try {
                                if (condition.userParameter == "MEDITATION-TASKS") {
                                    meditationCounts[condition.relativeOffset]
                                } else {
                                    articleCounts[condition.relativeOffset]
                                }
                            } catch (e: IndexOutOfBoundsException) {
                                // If relative offset is invalid take the last value, or skip the condition
                                if (condition.userParameter == "MEDITATION-TASKS") {
                                    // continue moves to the next condition, so with no history at
                                    // all the condition leaves the running value unchanged instead
                                    // of failing.
                                    meditationCounts.lastOrNull() ?: continue
                                } else {
                                    articleCounts.lastOrNull() ?: continue
                                }
                            }
                            val operatedValue =
                                operate(
                                    uesrHistoryCount.toLong(),
                                    condition.conditionOperator,
                                    condition.count.toLong()
                                )
                            booleanExpressionValue =
                                operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                        }

                        is CohortCondition.AppVersion -> {
                            val operatedValue = operate(compareVersions("1.42.3", condition.version), condition.conditionOperator, 0L)
                            booleanExpressionValue =
                                operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                        }

                        is CohortCondition.AppVersionCode -> {
                            val operatedValue = operate(171002717L, condition.conditionOperator, condition.versionCode)
                            booleanExpressionValue =
                                operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                        }

                        is CohortCondition.LinearJourneyStatus -> {
                            // True when any task of the journey comes from a linear journey; a
                            // journey with no tasks gives false, which still matches a condition
                            // requiring isLinearJourney false under "==".
                            val isLinearJourneyActive =
                                allTasks.any { it.journeyId == condition.journeyId && it.isFromLinearJourney }
                            val operatedValue = operate(isLinearJourneyActive, condition.conditionOperator, condition.isLinearJourney)
                            booleanExpressionValue =
                                operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                        }

                        is CohortCondition.JourneyDay -> {
                            // Passes when any one task of the journey has a section rank that
                            // satisfies the operator, so with ranks 2 and 5 and "==" 5 the
                            // condition holds.
                            val activeJourneyCheckJourneySection =
                                allTasks.any {
                                    it.journeyId == condition.journeyId &&
                                        operate(it.journeySectionRank.toLong(), condition.conditionOperator, condition.journeyDay)
                                }

                            val operatedValue = activeJourneyCheckJourneySection
                            booleanExpressionValue =
                                operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                        }

                        is CohortCondition.JourneyDayTasks -> {
                            // Counts completed tasks of the journey from the task list; a journey
                            // with no completed tasks counts as 0, so "==" 0 passes.
                            var result = completedTasks.count { it.journeyId == condition.journeyId }
                            val operatedValue =
                                operate(result.toLong(), condition.conditionOperator, condition.tasksCompleted.toLong())

                            booleanExpressionValue =
                                operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                        }

                        is CohortCondition.SubscriptionStatusChange -> {
                            // Same latest-entry check as in the section-variant filter; a null
                            // from peek() makes it false.
                            val operatedValue =
                                SharedPrefManager.instance.subscriptionHistory
                                    .peek()
                                    ?.get("second") == condition.subscriptionStatus.name
                            booleanExpressionValue =
                                operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                        }

                        is CohortCondition.Subscriber -> {
                            val operatedValue =
                                operate("EMOTION", condition.conditionOperator, condition.subscriber)
                            booleanExpressionValue =
                                operateNext(booleanExpressionValue, joinerOperator, operatedValue)
                        }

                        is CohortCondition.Incompatible -> {
                            Timber.i("Incompatible Cohort Condition")
                        }
                    }
                }
                // The SurveyTrigger check comes after evaluation, so conditions of other cohort
                // types are still computed and then dropped.
                if (booleanExpressionValue && it.cohortApplication is CohortApplication.SurveyTrigger) {
                    it
                } else {
                    null
                }
            }
        return filteredCohort
    }

    /**
     * Must run before either filter gives results: it stores the use case, replaces
     * dayCompletionMap from the progress data, then collects the fetch flow and sets cohorts on
     * every Success. It suspends until that flow completes, since coroutineScope waits for its
     * collection.
     */
    suspend fun initCohorts(
        userModel: UserModel,
        userProgressMetaData: UserProgressMetaData,
        getAllAvailableCohortsUseCase: GetAllAvailableCohortsUseCase,
        retryCount: Int = 0,
        onCohortFetch: () -> Unit = {}
    ) {
        this.getAllAvailableCohortsUseCase = getAllAvailableCohortsUseCase
        return coroutineScope {
            // Converts each key with toInt(); associate keeps the last value when two keys convert
            // to the same number, and keeps insertion order, which getFilteredCohortsForSurvey
            // relies on for its first day.
            dayCompletionMap.value =
                Result.success(userProgressMetaData.dayCompletionMap.entries.associate { (k, v) -> k.toInt() to v })
            // Each result the flow emits is handled as it arrives in the when below.
            val flow = getAllAvailableCohortsUseCase.invokeWithFlow(BaseUseCase.Parameters())
            flow.collect {
                when (it) {
                    is Success -> {
                        // EmptyCoroutineContext adds nothing, so this block runs in the collecting
                        // coroutine's own context.
                        withContext(EmptyCoroutineContext) {
                            // runCatching stores a toModel failure as a failed Result rather than
                            // throwing; setting cohorts makes every section-variant collection
                            // re-filter, unless the new Result equals the old one, which StateFlow
                            // does not emit.
                            cohorts.value =
                                runCatching {
                                    it.data.map { it.toModel() }
                                }
                            // onCohortFetch runs after cohorts has its new value, so the callback
                            // can read it; it runs again for each later Success.
                            onCohortFetch()
                        }
                    }

                    is Failure -> {
                        // A failed fetch leaves cohorts as it was, so filters keep using the
                        // previous list.
                        withContext(EmptyCoroutineContext) {
                        }
                    }

                    is Loading -> {
                        // Loading also leaves all state unchanged.
                        withContext(EmptyCoroutineContext) {
                        }
                    }
                }
            }
        }
    }
}
