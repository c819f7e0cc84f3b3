/*
 * Storage contract for user rules with String ids. It adds updates of one rule's status or shown
 * flag, and list lookups by uid.
 */
package com.lorberia.thrive.engine.domain.repository

import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.UserRule

interface IUserRuleRepository : BaseRepository<UserRule, String> {

    /**
     * Status is a plain String here, and UserRuleService passes RuleStatus enum names.
     */
    fun updateUserRuleStatus(userRuleID: String, status: String): Task<Void>

    fun updateUserRuleShown(userRuleID: String, shown: Boolean): Task<Void>

    fun getByUID(uid: String): Task<List<UserRule>>

    fun getByUIDAndStatus(uid: String, status: String): Task<List<UserRule>>
}
