package com.lorberia.thrive.engine.domain.repository

import com.lorberia.thrive.engine.common.Task

/**
 * The operations every engine repository may offer on model M with id type ID. A repository
 * overrides those it supports; the others give a Task that never completes, like
 * FirebaseBaseRepositoryV2.firebaseDelete.
 */
interface BaseRepository<M, ID> {

    fun create(entity: M): Task<M> = Task()

    fun update(entity: M): Task<M> = Task()

    fun get(): Task<List<M>> = Task()

    fun getById(id: ID): Task<M> = Task()
}
