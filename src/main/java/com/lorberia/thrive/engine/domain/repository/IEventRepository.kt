/*
 * Declares event storage keyed by String ids, adding a lookup that returns one event per uid.
 */
package com.lorberia.thrive.engine.domain.repository

import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.Event

interface IEventRepository : BaseRepository<Event, String> {

    fun getByUID(uid: String) : Task<Event>
}
