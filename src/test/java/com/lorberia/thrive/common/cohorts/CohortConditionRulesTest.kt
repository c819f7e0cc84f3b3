/*
 * Checks how CohortManager decides which cohorts match, by setting its shared state directly:
 * cohorts, dayCompletionMap and userPreferences. matches wraps the given conditions in one survey
 * cohort and asks getFilteredCohortsForSurvey whether it survives. The journey tests pass tasks
 * built by task. Because that state lives in the CohortManager object, @After empties it again so
 * no test sees another's values.
 */
package com.lorberia.thrive.common.cohorts

import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.models.cohort.CohortModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules by which CohortManager decides which survey cohorts a user falls in. */
class CohortConditionRulesTest {

    /**
     * A survey trigger on the HOME screen. Cohorts without one are never returned for surveys, as
     * the last test shows.
     */
    private val trigger = CohortApplication.SurveyTrigger("HOME", listOf("survey"))

    /**
     * Replaces all cohorts with the single cohort "c" on each call, so results never mix with an
     * earlier call's.
     */
    private fun matches(vararg conditions: CohortCondition, tasks: List<BaseTaskModel> = emptyList()): Boolean {
        CohortManager.cohorts.value = Result.success(listOf(CohortModel("c", conditions = conditions.toList(), cohortApplication = trigger)))
        return CohortManager.getFilteredCohortsForSurvey(tasks).isNotEmpty()
    }

    /**
     * Defaults to a locked, non-linear task in section rank 1.
     */
    private fun task(journeyId: String, rank: Long = 1, state: State = State.LOCKED, linear: Boolean = false) =
        BaseTaskModel(journeyId = journeyId, journeySectionRank = rank, state = state, isFromLinearJourney = linear)

    @After
    fun reset() {
        CohortManager.cohorts.value = Result.success(emptyList())
        CohortManager.dayCompletionMap.value = Result.success(emptyMap())
        CohortManager.userPreferences = emptyMap()
    }

    @Test
    fun conditionsJoinWithAndUntilAnOrJoinerSettlesAMetCondition() {
        CohortManager.userPreferences = mapOf("goal" to "sleep", "level" to "beginner")
        val sleep = CohortCondition.UserPreferences("==", "goal", "sleep")
        val calm = CohortCondition.UserPreferences("==", "goal", "calm")
        val unknownPreference = CohortCondition.UserPreferences("!=", "voice", "ava")
        // Conditions with no joiner between them are all required: sleep and beginner both hold,
        // so the cohort passes.
        assertEquals(true, matches(sleep, CohortCondition.UserPreferences("==", "level", "beginner")))
        assertEquals(false, matches(sleep, calm))
        // "voice" is not among the preferences, and even a "!=" check on a missing key fails the
        // cohort.
        assertEquals(false, matches(unknownPreference))
        assertEquals(true, matches(sleep, CohortCondition.JoinerOperator("OR"), calm))
        // A condition that isn't met still leaves the next one its say under OR.
        assertEquals(true, matches(calm, CohortCondition.JoinerOperator("OR"), sleep))
        // A condition of an unknown kind neither passes nor fails the cohort.
        assertEquals(true, matches(sleep, CohortCondition.Incompatible))
    }

    @Test
    fun journeyConditionsAreAnsweredFromTheTasks() {
        val tasks = listOf(task("calm", rank = 3, state = State.COMPLETE), task("calm", rank = 4), task("paths", linear = true))
        // Taken together, >= 4 passing and > 4 failing fix the calm journey's day at exactly 4 for
        // these tasks.
        assertEquals(true, matches(CohortCondition.JourneyDay(">=", "calm", 4), tasks = tasks))
        assertEquals(false, matches(CohortCondition.JourneyDay(">", "calm", 4), tasks = tasks))
        assertEquals(true, matches(CohortCondition.JourneyDayTasks("==", "calm", 1), tasks = tasks))
        // "paths" comes from a linear journey, so "== true" passes for it; calm does not, so "!=
        // true" passes for calm.
        assertEquals(true, matches(CohortCondition.LinearJourneyStatus("==", true, "paths"), tasks = tasks))
        assertEquals(true, matches(CohortCondition.LinearJourneyStatus("!=", true, "calm"), tasks = tasks))
        // "<" is not a usable comparison for a boolean status, and the cohort fails.
        assertEquals(false, matches(CohortCondition.LinearJourneyStatus("<", true, "paths"), tasks = tasks))
    }

    @Test
    fun historyCountsSumTheDaysBackFromTheFirstDayAndFallBackToTheTotal() {
        // Nothing is known of the days yet: the history condition is left out.
        assertEquals(true, matches(CohortCondition.HistoryTasksCount(">", 5, 1, "MEDITATION-TASKS")))
        // The map's order 3, 2, 1 is the order the days are counted in, from the first entry back.
        CohortManager.dayCompletionMap.value = Result.success(
            linkedMapOf(3 to mapOf("MEDITATION" to 1f), 2 to mapOf("ARTICLE" to 2f), 1 to mapOf("MEDITATION" to 2f))
        )
        // Two days back from day 3 cover days 3 and 2, giving 1 meditation. Three days cover 1 + 0
        // + 2 = 3 meditations, and articles come to 0 + 2 + 0 = 2.
        assertEquals(true, matches(CohortCondition.HistoryTasksCount("==", 1, 2, "MEDITATION-TASKS")))
        assertEquals(true, matches(CohortCondition.HistoryTasksCount("==", 3, 3, "MEDITATION-TASKS")))
        assertEquals(true, matches(CohortCondition.HistoryTasksCount("==", 2, 3, "ARTICLE-TASKS")))
        // An offset past the known days counts every day.
        assertEquals(true, matches(CohortCondition.HistoryTasksCount("==", 3, 9, "MEDITATION-TASKS")))
    }

    @Test
    fun sectionVariantCohortsAreFilteredByTheSameJoiners() {
        CohortManager.userPreferences = mapOf("goal" to "sleep")
        // The variant's first condition fails and its second holds; with OR between them, the
        // cohort must still pass.
        val variant = CohortModel("v", conditions = listOf(
            CohortCondition.UserPreferences("==", "goal", "calm"), CohortCondition.JoinerOperator("OR"),
            CohortCondition.UserPreferences("==", "goal", "sleep")), cohortApplication = CohortApplication.JourneySectionVariant)
        CohortManager.cohorts.value = Result.success(listOf(variant))
        // first() takes the first value the flow emits.
        val filtered = runBlocking { CohortManager.filterCohortsForSectionVariant(1, emptyList()).first() }
        assertEquals(listOf(variant), filtered.getOrNull())
    }

    @Test
    fun versionsCompareByTheirNumberedPartsAndOnlySurveyTriggersCount() {
        // The app is 1.42.3: above 1.5, as its second part 42 is above 5.
        assertEquals(false, matches(CohortCondition.AppVersion("<", "1.5", "version")))
        assertEquals(true, matches(CohortCondition.AppVersion(">", "1.5.0", "version")))
        assertEquals(true, matches(CohortCondition.AppVersionCode(">=", 171002717L, "versionCode")))
        // Nothing in this test makes the user a PREMIUM subscriber, so this condition fails.
        assertEquals(false, matches(CohortCondition.Subscriber("PREMIUM", "==")))
        // A cohort with no conditions but a section-variant application is still left out of
        // survey results.
        CohortManager.cohorts.value = Result.success(listOf(CohortModel("v", cohortApplication = CohortApplication.JourneySectionVariant)))
        assertEquals(emptyList<CohortModel>(), CohortManager.getFilteredCohortsForSurvey(emptyList()))
    }
}
