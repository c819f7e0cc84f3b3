package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.game.Reward
import com.lorberia.thrive.models.game.Streak

/**
 * This does not extend BaseRepo, so it has no resetLocalData or syncData.
 */
interface RewardsRepo {
    /**
     * Gets rewards by their reference types Ids
     *
     * @param referenceIds Ids which to be queried
     */
    suspend fun getRewardsByReferenceTypesIds(referenceIds: List<String>): Result<List<Reward>>

    /**
     * Streaks type
     *
     * @param types types which to be queried
     */
    suspend fun getStreaksTypeByTypes(types: List<String>): Result<List<Streak>>

    /**
     * Populates the local db by streaks and reference ids
     *
     * @param streaks
     * @param referenceIds
     */
    suspend fun populateInLocal(streaks: List<Streak>, referenceIds: List<String>){
        // Throws unless overridden. Only implementations with local storage are expected to
        // support it.
        throw IllegalStateException("Impl should implement this")
    }

    suspend fun deleteAll(){
        // Throws unless overridden.
        throw IllegalStateException("only required implementations should implement")
    }
}
