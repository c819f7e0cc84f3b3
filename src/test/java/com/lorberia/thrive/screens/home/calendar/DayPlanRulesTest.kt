package com.lorberia.thrive.screens.home.calendar

import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.model.journeys.JourneysModel
import com.lorberia.thrive.domain.model.journeys.UserJourneyModel
import com.lorberia.thrive.domain.model.user.UserProgressTaskModel
import com.lorberia.thrive.domain.model.user.completionOn
import com.lorberia.thrive.domain.usecase.home.GetLinearArticleTasks
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.testing.ProgramRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The rules the Today tab's plan rests on: which day a date is, which articles a day lists, how done a day is. */
@RunWith(RobolectricTestRunner::class)
class DayPlanRulesTest {
    @get:Rule
    val program = ProgramRule()

    private fun at(day: Int, hour: Int) = Calendar.getInstance().apply { set(2026, Calendar.MARCH, day, hour, 30, 0) }.time

    @Test
    fun aDayOffsetCountsCalendarDaysFromTheStartDay() {
        val start = at(2, 10)
        assertEquals(0, HomeViewModel.daysBetween(start, at(2, 23)))
        assertEquals(3, HomeViewModel.daysBetween(start, at(5, 8)))
        // The day number the journey shows is the offset plus one.
        assertEquals(4L, HomeViewModel.getCurrentDay(0L, start, at(5, 8)))
    }

    @Test
    fun aLinearPathListsTheDaysReadArticlesThenTheNextUnreadByRankUpToTheDaysArticles() {
        val tasks = (5 downTo 1).map { BaseTaskModel(rank = it.toLong(), title = "t$it", id = "t$it") }
        val journey = JourneysModel(isLinearJourney = true, id = "path", tasks = tasks)
        // t1 was read on an earlier day, t3 today; the day asks for three articles.
        val readToday = mapOf("t3" to UserProgressTaskModel(journeyId = "path").apply { id = "t3" })
        val userJourney = UserJourneyModel(journeyId = "path", tasksCompleted = listOf("t1", "t3"))
        val day = runBlocking {
            GetLinearArticleTasks(Dispatchers.Unconfined)(GetLinearArticleTasks.Params(journey, userJourney, readToday, 3))
        }.data!!
        assertEquals(listOf("t2" to State.CURRENT, "t3" to State.COMPLETE, "t4" to State.CURRENT), day.map { it.id to it.state })
        assertEquals(listOf(2L, 3L, 4L), day.map { it.journeySectionRank })
    }

    @Test
    fun aDayIsHalfDoneByAMeditationAndTheRestByItsArticles() {
        val today = CalendarDailyViewBindingFragment()
        // Progress is keyed by day number (offset + 1).
        today.progressByDay = mapOf(
            1 to mapOf("MEDITATION" to 1f, "ARTICLE" to 2f, "mainArticles" to 3f),
            2 to mapOf("MEDITATION" to 1f, "mainArticles" to 0f),
            3 to mapOf("ARTICLE" to 3f),
        )
        assertEquals(83, today.getInstanceOf(0))
        assertEquals(100, today.getInstanceOf(1))
        assertEquals(50, today.getInstanceOf(2))
        assertEquals(0, today.getInstanceOf(3))
        // Only a day with a meditation and all its main articles is complete.
        assertFalse(today.progressByDay.completionOn(1))
        assertTrue(today.progressByDay.completionOn(2))
        assertFalse(today.progressByDay.completionOn(3))
    }
}
