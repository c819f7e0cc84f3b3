/*
 * Stores interaction responses through the response repository after giving each one a generated
 * id.
 */
package com.lorberia.thrive.engine.domain.usecase

import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.repository.InteractionResponseRepository
import com.lorberia.thrive.engine.domain.model.InteractionResponse
import com.lorberia.thrive.engine.domain.repository.IInteractionResponseRepository
import com.lorberia.thrive.helpers.Utils
import javax.inject.Inject

/**
 * Interaction Response Service
 */
class InteractionResponseService @Inject constructor(
    interactionResponseRepository: InteractionResponseRepository,
) {
    /**
     * The repository is typed as the interface, so only base repository operations are used.
     */
    private val interactionResponseRepository: IInteractionResponseRepository = interactionResponseRepository

    fun createInteractionResponse(interactionResponse: InteractionResponse): Task<InteractionResponse> {
        // This mutates the caller's object: any id already set is overwritten, and the caller's
        // instance keeps the new id after the call.
        interactionResponse.id = Utils.generateUuid()
        return interactionResponseRepository.create(interactionResponse)
    }
}
