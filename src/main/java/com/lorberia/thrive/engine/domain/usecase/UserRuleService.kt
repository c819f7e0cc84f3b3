/*
 * Creates, queries and updates user rules through the user rule repository. RuleStatus values are
 * converted to their enum names because the repository takes status as a String. Creation assigns
 * a random id first, and the other calls pass through unchanged.
 */
package com.lorberia.thrive.engine.domain.usecase

import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.repository.UserRuleRepository
import com.lorberia.thrive.engine.domain.model.RuleStatus
import com.lorberia.thrive.engine.domain.model.UserRule
import com.lorberia.thrive.engine.domain.repository.IUserRuleRepository
import com.lorberia.thrive.helpers.Utils
import javax.inject.Inject

/**
 * User Rule Service
 */
class UserRuleService @Inject constructor(
    userRuleRepository: UserRuleRepository
) {

    private val userRuleRepository : IUserRuleRepository = userRuleRepository

    fun createUserRule(userRule: UserRule): Task<UserRule> {
        // This overwrites any id on the caller's object, using generateRandomUuid rather than the
        // generateUuid used by the other services.
        userRule.id = Utils.generateRandomUuid()
        return userRuleRepository.create(userRule)
    }

    fun getUserRules( uid: String, status: RuleStatus ): Task<List<UserRule>> {
        // status.name sends the enum constant's declared name, so the stored strings must match
        // RuleStatus names exactly.
        return userRuleRepository.getByUIDAndStatus(uid, status.name)
    }

    fun updateUserRuleShown( userRuleID: String, shown : Boolean ): Task<Void> {
        return userRuleRepository.updateUserRuleShown(userRuleID,shown)
    }

    fun updateUserRuleStatus( userRuleID: String, ruleStatus: RuleStatus ): Task<Void> {
        return userRuleRepository.updateUserRuleStatus(userRuleID,ruleStatus.name)
    }

    /**
     * This overload asks the repository by uid alone, with no status filter.
     */
    fun getUserRules( uid: String ): Task<List<UserRule>> {
        return userRuleRepository.getByUID(uid)
    }
}
