package com.lorberia.thrive.engine

import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.engine.common.RuleCriteria
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.EventRecord
import com.lorberia.thrive.engine.domain.model.Rule
import com.lorberia.thrive.engine.domain.model.RuleStatus
import com.lorberia.thrive.engine.domain.model.UserRule
import com.lorberia.thrive.engine.domain.usecase.RuleService
import com.lorberia.thrive.engine.domain.usecase.UserRuleService
import com.lorberia.thrive.helpers.FirebaseConfigManager

/**
 * Decides which rule an event raises. It keeps the rules and the current user's raised rules in
 * memory (loaded by [load]), so an event can be judged at once when a habit ends.
 */
class RuleEngine {

    lateinit var ruleService: RuleService
    lateinit var userRuleService: UserRuleService
    lateinit var firebaseConfigManager: FirebaseConfigManager

    private val rules = ArrayList<Rule>()
    private val userRules = ArrayList<UserRule>()

    /** Loads every rule and the user's raised rules. */
    fun load(uid: String) {
        ruleService.getAllRule().addOnSuccessListener { list ->
            synchronized(rules) {
                rules.clear()
                list?.let { rules.addAll(it) }
            }
        }
        userRuleService.getUserRules(uid).addOnSuccessListener { list ->
            synchronized(userRules) {
                userRules.clear()
                list?.let { userRules.addAll(it) }
            }
        }
    }

    /**
     * The rule to present for an event of [type]: a raised rule of that type not shown yet and not
     * expired, else the first rule of that type the user never had whose criteria the events and
     * the task meet; that one is raised (stored) for the user. Null when none.
     */
    fun evaluate(uid: String, type: String, events: MutableMap<String, EventRecord>, task: BaseTaskModel): UserRule? {
        val now = System.currentTimeMillis()
        synchronized(userRules) {
            userRules.firstOrNull {
                it.type.equals(type, true) && !it.shown && it.status == RuleStatus.ACTIVE.name &&
                    (it.expiryTime == 0L || it.expiryTime > now)
            }?.let { return it }
        }
        val rule = synchronized(rules) {
            rules.firstOrNull { rule ->
                rule.type.equals(type, true) &&
                    synchronized(userRules) { userRules.none { it.ruleId == rule.id } } &&
                    RuleCriteria(rule.expression).isMet(events, task)
            }
        } ?: return null
        val expiry = rule.expiryTime?.takeIf { it > 0 }?.let { now + it } ?: 0L
        val userRule = UserRule(
            ruleId = rule.id ?: "",
            targetID = rule.targetID,
            triggerTime = now,
            expiryTime = expiry,
            shown = false,
            status = RuleStatus.ACTIVE.name,
            uid = uid,
            type = rule.type,
            extras = task.id ?: ""
        )
        userRuleService.createUserRule(userRule)
        synchronized(userRules) { userRules.add(userRule) }
        return userRule
    }

    fun updateUserRuleStatus(userRuleId: String, status: RuleStatus): Task<Void> {
        synchronized(userRules) { userRules.filter { it.id == userRuleId }.forEach { it.status = status.name } }
        return userRuleService.updateUserRuleStatus(userRuleId, status)
    }

    fun markShown(userRuleId: String) {
        synchronized(userRules) { userRules.filter { it.id == userRuleId }.forEach { it.shown = true } }
        userRuleService.updateUserRuleShown(userRuleId, true)
    }
}
