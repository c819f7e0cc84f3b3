/*
 * Reads InteractionTemplate records from the "templates" Firestore collection, either all of them
 * or one by id. Each method returns a Task right away. The success listener converts the fetched
 * entities to domain objects and completes the Task. The failure listener passes the exception on
 * unchanged.
 */
package com.lorberia.thrive.engine.data.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.reflect.TypeToken
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.engine.common.FirebaseBaseRepositoryV2
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.entity.InteractionTemplateEntity
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.domain.repository.IInteractionTemplateRepository
import javax.inject.Inject

@StabilityInferred(
    parameters = 0)
class InteractionTemplateRepository @Inject constructor():
    FirebaseBaseRepositoryV2<InteractionTemplateEntity>(), IInteractionTemplateRepository {

    override val collectionRef : String
        get() = "templates"

    /**
     * Because this is a getter, every read constructs a new parser, including the read made in
     * onGetAllSuccess.
     */
    override val firebaseResponseParser: FirebaseResponseParser<InteractionTemplateEntity>
        get() = FirebaseResponseParser(InteractionTemplateEntity::class.java)

    override fun get(): Task<List<InteractionTemplate>> {
        val task = Task<List<InteractionTemplate>>()

        firebaseGetAll()
            .addOnSuccessListener { onGetAllSuccess(task, this, it) }
            .addOnFailureListener { onGetAllError(task, it) }

        return task
    }

    override fun getById(id:String): Task<InteractionTemplate> {
        val task = Task<InteractionTemplate>()

        firebaseGetById(id)
            .addOnSuccessListener { onGetByIdSuccess(task, it) }
            .addOnFailureListener { onGetByIdError(task, it) }

        return task
    }

    private fun onGetAllSuccess(task: Task<List<InteractionTemplate>>, interactionTemplateRepository: InteractionTemplateRepository, interactionTemplates: List<InteractionTemplateEntity>){
        // The whole list is converted in one call; the TypeToken carries the generic
        // List<InteractionTemplate> type, which a plain class reference cannot express because of
        // type erasure.
        task.onSuccess(interactionTemplateRepository.firebaseResponseParser.listConversion(interactionTemplates, object : TypeToken<List<InteractionTemplate>>(){}.type))
    }

    private fun onGetAllError(task: Task<List<InteractionTemplate>>, e: Exception){
        task.onError(e)
    }

    private fun onGetByIdSuccess(task: Task<InteractionTemplate>, interactionTemplate: InteractionTemplateEntity){
        val converter = MoshiConverter.getInstance()

        // A single entity is mapped with MoshiConverter instead of the parser's list conversion
        // used by get.
        task.onSuccess(converter.convertToObj(interactionTemplate, InteractionTemplate::class))
    }

    private fun onGetByIdError(task: Task<InteractionTemplate>, e: Exception){
        task.onError(e)
    }

}
