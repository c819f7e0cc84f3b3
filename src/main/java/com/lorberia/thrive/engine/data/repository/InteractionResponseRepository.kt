/*
 * Creates InteractionResponse records in the "interactionResponse" Firestore collection. create
 * serializes the domain object with Moshi and parses the JSON back as the parser's response type.
 * It writes that entity and returns a Task at once. The listeners complete it later: on success
 * with the stored entity converted back to a domain InteractionResponse, on failure with the
 * exception unchanged.
 */
package com.lorberia.thrive.engine.data.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.engine.common.FirebaseBaseRepositoryV2
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.entity.InteractionResponseEntity
import com.lorberia.thrive.engine.domain.model.InteractionResponse
import com.lorberia.thrive.engine.domain.repository.IInteractionResponseRepository
import com.lorberia.thrive.models.BaseModel
import javax.inject.Inject

@StabilityInferred(
    parameters = 8)
class InteractionResponseRepository @Inject constructor() :
    FirebaseBaseRepositoryV2<InteractionResponseEntity>(), IInteractionResponseRepository {

    override val collectionRef: String
        get() = "interactionResponse"

    override fun create(entity: InteractionResponse): Task<InteractionResponse> {
        val t = Task<InteractionResponse>()

        val responseParser = firebaseResponseParser
        val moshiConverter = responseParser.moshiConverter
        val interactionResponseJson = responseParser.moshiConverter.moshi.adapter(InteractionResponse::class.java).toJson(entity)
        // The JSON is read back as the entity type before anything is written.
        val interactionResponseEntity = moshiConverter.convertFromJson(interactionResponseJson, responseParser.responseModelType)

        super.firebaseCreate(interactionResponseEntity)
            .addOnSuccessListener { onCreateSuccess(t, it) }
            .addOnFailureListener { onCreateError(t, it) }

        return t
    }

    /**
     * Built on first use and then reused for the life of this repository, so both reads in create
     * get the same parser.
     */
    override val firebaseResponseParser: FirebaseResponseParser<InteractionResponseEntity> by lazy {
        FirebaseResponseParser(InteractionResponseEntity::class.java)
    }

    private fun onCreateSuccess(task: Task<InteractionResponse>, interactionResponse: InteractionResponseEntity){
        val converter = MoshiConverter.getInstance()

        // The conversion uses MoshiConverter.getInstance() rather than the parser's
        // moshiConverter, which create used for the opposite direction.
        task.onSuccess(converter.convertToObj(interactionResponse, InteractionResponse::class))
    }

    private fun onCreateError(task: Task<InteractionResponse>, e: Exception){
        task.onError(e)
    }
}
