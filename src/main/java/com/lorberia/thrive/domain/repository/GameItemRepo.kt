package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.game.GameItemEntity
import kotlinx.coroutines.flow.Flow

/**
 * get() suspends and returns a Flow. getAsync() returns its result directly, on the calling
 * thread.
 */
interface GameItemRepo: BaseRepo {

    /**
     * Gets all game items
     *
     */
    suspend fun get(): Flow<Result<List<GameItemEntity>>>

    /**
     * gets game items on the current thread.
     */
    fun getAsync():AsyncResult<List<GameItemEntity>>

    /**
     * Deletes all game items
     */
    suspend fun deleteAll() {
        // Throws unless overridden, so only implementations that hold the items can clear them.
        throw IllegalStateException("only required implementations should implement")
    }

    /**
     * Restarts the game item syncer
     *
     */
    fun restartObserver(shouldDeleteOld: Boolean = false) {
        // Throws unless overridden. shouldDeleteOld defaults to false.
        throw IllegalStateException("Repo Impl should implement this")
    }

}
