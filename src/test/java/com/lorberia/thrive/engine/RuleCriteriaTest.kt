/*
 * Tests three parts of the rule engine. RuleCriteria reads a JSON condition and decides it against
 * event records and a task. Moshi decodes a stored UserRuleEntity. A RuleEngine wired to real
 * repositories loads a user's rules and evaluates events against them. The evaluation test settles
 * the program after load, so the rules are in place before the first evaluate.
 */
package com.lorberia.thrive.engine

import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.engine.common.RuleCriteria
import com.lorberia.thrive.engine.data.entity.UserRuleEntity
import com.lorberia.thrive.engine.data.repository.RuleRepository
import com.lorberia.thrive.engine.data.repository.UserRuleRepository
import com.lorberia.thrive.engine.domain.model.EventRecord
import com.lorberia.thrive.engine.domain.usecase.RuleService
import com.lorberia.thrive.engine.domain.usecase.UserRuleService
import com.lorberia.thrive.testing.ProgramRule
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RuleCriteriaTest {
    @get:Rule
    val program = ProgramRule()

    private val task = ArticleTaskModel(id = "task_text", journeyId = "journey_article_1", durationMin = 5)
    private fun events(articles: Long) = mutableMapOf("ARTICLE" to EventRecord(count = articles, firstTime = 1, lastTime = 2))
    /**
     * Every call decides against three ARTICLE events, no MEDITATION record, and the task with
     * journeyId journey_article_1 and durationMin 5.
     */
    private fun met(json: String) = RuleCriteria(json).isMet(events(3), task)

    @Test
    fun eachConditionKindComparesTheEventOrTaskValue() {
        assertTrue(met("""{"field": "ARTICLE.count", "op": ">=", "value": 3}"""))
        assertFalse(met("""{"field": "ARTICLE.count", "op": ">", "value": 3}"""))
        assertTrue(met("""{"field": "ARTICLE.count", "op": "<=", "value": 3}"""))
        assertFalse(met("""{"field": "ARTICLE.count", "op": "<", "value": 3}"""))
        // With no op the value is compared for equality: 3 equals 3.
        assertTrue(met("""{"field": "ARTICLE.count", "value": 3}"""))
        assertTrue(met("""{"field": "task.journeyId", "op": "!=", "value": "journey_meditation_1"}"""))
        // The assertion expects a match even though journeyId holds the word only in lower case.
        assertTrue(met("""{"field": "task.journeyId", "op": "contains", "value": "ARTICLE"}"""))
        assertTrue(met("""{"field": "task.durationMin", "op": "==", "value": 5}"""))
        assertTrue(met("""{"field": "ARTICLE", "op": "exists"}"""))
        assertTrue(met("""{"field": "MEDITATION", "op": "not_exists"}"""))
        // A missing record fails a comparison; blank or broken criteria are never met.
        assertFalse(met("""{"field": "MEDITATION.count", "op": ">=", "value": 0}"""))
        assertFalse(met(""))
        assertFalse(met("""{"field": "ARTICLE.count", "op": ">=" """))
    }

    @Test
    fun andOrNotCombineClauses() {
        val three = """{"field": "ARTICLE.count", "op": ">=", "value": 3}"""
        val meditated = """{"field": "MEDITATION.count", "op": ">=", "value": 1}"""
        // The ARTICLE clause holds, but the MEDITATION clause fails for lack of a record. So and
        // fails, or holds, and not of the failing clause holds.
        assertFalse(met("""{"and": [$three, $meditated]}"""))
        assertTrue(met("""{"or": [$three, $meditated]}"""))
        assertTrue(met("""{"not": $meditated}"""))
        // A bare array is not a clause, so it is never met.
        assertFalse(met("""[$three, $meditated]"""))
    }

    @Test
    fun aStoredUserRuleWithoutSomeKeysTakesTheirDefaults() {
        val stored = Moshi.Builder().build().adapter(UserRuleEntity::class.java)
            .fromJson("""{"ruleId": "r1", "targetID": "template_article_feedback", "uid": "u1"}""")!!
        // The others are the entity's own: shown is true, the times 0 and the texts empty.
        assertEquals(UserRuleEntity(ruleId = "r1", targetID = "template_article_feedback", uid = "u1"), stored)
    }

    @Test
    fun aSeededRuleIsRaisedOnceForTheUserAtItsCount() {
        val engine = RuleEngine().apply {
            ruleService = RuleService(RuleRepository())
            userRuleService = UserRuleService(UserRuleRepository())
        }
        engine.load("u1")
        program.settle()
        // Two articles fall short of the seeded rule's count, so no rule is raised.
        assertNull(engine.evaluate("u1", "ARTICLE", events(2), task))
        val raised = engine.evaluate("u1", "ARTICLE", events(3), task)!!
        assertEquals("template_article_feedback", raised.targetID)
        // Until its template is shown the raised rule is offered again; after that never.
        assertEquals(raised, engine.evaluate("u1", "ARTICLE", events(4), task))
        // Marking the raised rule's id as shown stops it from being offered again at any later
        // count.
        engine.markShown(raised.id!!)
        assertNull(engine.evaluate("u1", "ARTICLE", events(5), task))
    }
}
