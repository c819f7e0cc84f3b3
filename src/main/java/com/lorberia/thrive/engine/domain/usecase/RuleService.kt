/*
 * Exposes the full rule list by delegating to the rule repository's get and returning its Task as
 * is.
 */
package com.lorberia.thrive.engine.domain.usecase

import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.repository.RuleRepository
import com.lorberia.thrive.engine.domain.model.Rule
import com.lorberia.thrive.engine.domain.repository.IRuleRepository
import javax.inject.Inject

/**
 * Rule Service
 */
class RuleService @Inject constructor(
    ruleRepository: RuleRepository
) {

    /**
     * The repository is stored as the interface type.
     */
    private val ruleRepository: IRuleRepository = ruleRepository

    fun getAllRule(): Task<List<Rule>> {
        return ruleRepository.get()
    }
}
