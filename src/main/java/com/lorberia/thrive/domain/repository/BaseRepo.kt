package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result

interface BaseRepo {

    /**
     * Resets the local data
     */
    suspend fun resetLocalData(): Result<Unit> {
        // Throws unless overridden, so an implementation that skips this fails only when it is
        // called, not at compile time.
        throw IllegalStateException("only required implementations should implement")
    }

    /**
     * Syncs the user's latest data
     *
     */
    suspend fun syncData(): Result<Unit>{
        // The same applies here. Only implementations that override this may have it called.
        throw IllegalStateException("only required implementations should implement")
    }

}
