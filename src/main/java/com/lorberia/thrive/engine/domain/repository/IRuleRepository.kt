/*
 * Storage contract for rules with String ids, using only base operations.
 */
package com.lorberia.thrive.engine.domain.repository

import com.lorberia.thrive.engine.domain.model.Rule

interface IRuleRepository : BaseRepository<Rule, String> {
}
