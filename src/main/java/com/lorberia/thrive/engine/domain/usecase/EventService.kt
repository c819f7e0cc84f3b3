/*
 * Creates, fetches and updates event records for a uid by delegating to the event repository and
 * returning its Task unchanged. Only creation adds logic: it assigns a newly generated id before
 * storing.
 */
package com.lorberia.thrive.engine.domain.usecase

import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.repository.EventRepository
import com.lorberia.thrive.engine.domain.model.Event
import com.lorberia.thrive.engine.domain.repository.IEventRepository
import com.lorberia.thrive.helpers.Utils
import javax.inject.Inject

/**
 * Event Service
 */
class EventService @Inject constructor(
    eventRepository: EventRepository
) {

    /**
     * The repository is held as the interface type, so only IEventRepository methods can be
     * reached from this service.
     */
    private val eventRepository : IEventRepository = eventRepository

    fun createEventData(uid: String): Task<Event> {

        val model: Event = Event(
            uid = uid
        )
        // The id is set after construction, so every event created here gets a fresh generated id
        // before create is called.
        model.id = Utils.generateUuid()

        return eventRepository.create(model)
    }

    fun getEventDataByUID(uid: String): Task<Event> {
        return  eventRepository.getByUID(uid)
    }

    fun updateEventData(entity: Event): Task<Event>{
        return eventRepository.update(entity)
    }

    companion object {

        // Rule : Key Constants
        const val MEDITATION: String = "MEDITATION"
        const val ARTICLE: String = "ARTICLE"
    }
}
