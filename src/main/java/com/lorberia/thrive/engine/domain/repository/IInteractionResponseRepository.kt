/*
 * Storage contract for interaction responses with String ids, using only base operations.
 */
package com.lorberia.thrive.engine.domain.repository

import com.lorberia.thrive.engine.domain.model.InteractionResponse

interface IInteractionResponseRepository : BaseRepository<InteractionResponse, String> {
}
