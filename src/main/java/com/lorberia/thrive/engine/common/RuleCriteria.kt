package com.lorberia.thrive.engine.common

import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.engine.common.logic.Clause
import com.lorberia.thrive.engine.common.logic.ClauseParser
import com.lorberia.thrive.engine.domain.model.EventRecord
import java.util.Objects

/**
 * Describes the Criteria for making a Rule or Task complete and ready once the conditional property
 * exists or as particular value.
 */
class RuleCriteria(private var json: String) {

    fun isMet(events: MutableMap<String, EventRecord>, journeyTaskModel: BaseTaskModel) = isMet(events, true, journeyTaskModel)

    /**
     * The json is parsed again on every call. A criteria that parses to no clause is treated as
     * not met.
     */
    private fun isMet(events: MutableMap<String, EventRecord>, verbose: Boolean, journeyTaskModel: BaseTaskModel): Boolean {
        try {
            val clause: Clause? = ClauseParser.parse(json)
            Objects.toString(events)
            if (clause != null) {
                return clause.evaluate(events, journeyTaskModel)
            }
        } catch (e: Exception) {
            // A criteria that cannot be parsed or evaluated counts as not met
        }
        return false
    }
}
