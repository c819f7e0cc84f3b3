/*
 * Declares create, read, update, delete and lookup-by-id operations on background sounds. Each
 * call returns an AsyncResult rather than a plain value, and the entity and id parameters accept
 * null.
 */
package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.models.preferences.BackgroundSounds

/**
 * The background sounds bundled with the app.
 */
interface BackgroundSoundsRepository {

    fun get(): AsyncResult<List<BackgroundSounds>>

    fun create(entity: BackgroundSounds?): AsyncResult<BackgroundSounds>

    fun delete(entity: BackgroundSounds?): AsyncResult<BackgroundSounds>

    fun getById(id: Int?): AsyncResult<BackgroundSounds>

    fun update(entity: BackgroundSounds?): AsyncResult<BackgroundSounds>
}
