/*
 * Reads and writes Event records in the "events" Firestore collection through
 * FirebaseBaseRepositoryV2 and hands results back as domain Event objects. Each public method
 * creates a Task, starts the Firestore call and returns the Task at once. The success and failure
 * listeners complete it later through the private handlers below. Stored entities are turned into
 * Event objects with MoshiConverter, and update first turns the incoming Event into an EventEntity
 * by a JSON round trip.
 */
package com.lorberia.thrive.engine.data.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.reflect.TypeToken
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.engine.common.FirebaseBaseRepositoryV2
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.entity.EventEntity
import com.lorberia.thrive.engine.domain.model.Event
import com.lorberia.thrive.engine.domain.repository.IEventRepository
import com.lorberia.thrive.models.BaseModel
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class EventRepository @Inject constructor() : FirebaseBaseRepositoryV2<EventEntity>(), IEventRepository {

    override val collectionRef : String
        get() = "events"

    /**
     * Only the first document whose uid field equals the argument is fetched; any further matches
     * are not read.
     */
    override fun getByUID(uid: String): Task<Event> {
        val t = Task<Event>()

        firebaseFirestore.collection(collectionRef).whereEqualTo("uid", uid).limit(1).get()
            .addOnSuccessListener { onGetByUIDSuccess(t, it) }
            .addOnFailureListener { onGetByUIDError(t, it) }

        return t
    }

    override fun create(entity: Event): Task<Event> {
        val t = Task<Event>()

        // The domain Event is passed straight to firebaseCreate; the stored result arrives as an
        // EventEntity and is converted back in onCreateSuccess.
        super.firebaseCreate(entity)
            .addOnSuccessListener { onCreateSuccess(t, it) }
            .addOnFailureListener { onCreateError(t, it) }

        return t
    }

    override fun update(entity: Event): Task<Event> {
        val t = Task<Event>()

        // Convert the domain model to its entity form through JSON
        val responseParser = firebaseResponseParser
        val moshiConverter = responseParser.moshiConverter
        // The domain Event becomes the stored entity by a JSON round trip.
        val eventJson = responseParser.moshiConverter.moshi.adapter(Event::class.java).toJson(entity)
        val eventEntity = moshiConverter.convertFromJson(eventJson, responseParser.responseModelType)

        super.firebaseUpdate(eventEntity)
            .addOnSuccessListener { onUpdateSuccess(t, it) }
            .addOnFailureListener { onUpdateError(t, it) }

        return t
    }

    /**
     * This is a custom getter, so each read builds a new FirebaseResponseParser; update reads it
     * once into a local, while onGetByUIDSuccess reads it twice.
     */
    override val firebaseResponseParser: FirebaseResponseParser<EventEntity>
        get() = FirebaseResponseParser(EventEntity::class.java)

    private fun onCreateSuccess(task: Task<Event>, event: EventEntity){
        val converter = MoshiConverter.getInstance()

        task.onSuccess(converter.convertToObj(event, Event::class))
    }

    private fun onCreateError(task: Task<Event>, e: Exception){
        task.onError(e)
    }

    private fun onGetByUIDSuccess(task: Task<Event>, queryDocumentSnapshots: QuerySnapshot){
        val eventEntityList = firebaseResponseParser.parseResponse(queryDocumentSnapshots)
        val eventList = firebaseResponseParser.listConversion<Event>(eventEntityList, object : TypeToken<List<Event>>(){}.type)
        // An empty result, as when no document has this uid, completes the task with an error
        // rather than with a missing value.
        if(eventList.isNotEmpty()){
            task.onSuccess(eventList[0])
        } else {
            task.onError(AtomException.InvalidReqException("Empty Data"))
        }

    }

    private fun onGetByUIDError(task: Task<Event>, e: Exception){
        task.onError(e)
    }

    /**
     * Like onCreateSuccess, this converts the stored entity returned by the update back into a
     * domain Event before completing the task.
     */
    private fun onUpdateSuccess(task: Task<Event>, event: EventEntity){
        val converter = MoshiConverter.getInstance()

        task.onSuccess(converter.convertToObj(event, Event::class))
    }

    private fun onUpdateError(task: Task<Event>, e: Exception){
        task.onError(e)
    }
}
