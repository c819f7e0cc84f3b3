/*
 * Reads interaction templates, either one by id or all of them, straight from the template
 * repository without filtering or mapping.
 */
package com.lorberia.thrive.engine.domain.usecase

import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.repository.InteractionTemplateRepository
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.domain.repository.IInteractionTemplateRepository
import javax.inject.Inject

/**
 * Template Service
 */
class TemplateService @Inject constructor(
    interactionTemplateRepository: InteractionTemplateRepository
){

    private val interactionTemplateRepository : IInteractionTemplateRepository = interactionTemplateRepository

    /**
     * The id is passed through unchecked, so what an unknown id yields depends on the repository's
     * getById.
     */
    fun getTemplateById(id: String): Task<InteractionTemplate> {
        return interactionTemplateRepository.getById(id)
    }

    fun getAllTemplates() : Task<List<InteractionTemplate>>{
        return  interactionTemplateRepository.get()
    }
}
