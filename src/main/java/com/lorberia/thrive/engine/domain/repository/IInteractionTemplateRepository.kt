/*
 * Storage contract for interaction templates with String ids, using only base operations.
 */
package com.lorberia.thrive.engine.domain.repository

import com.lorberia.thrive.engine.domain.model.InteractionTemplate

interface IInteractionTemplateRepository : BaseRepository<InteractionTemplate, String> {
}
