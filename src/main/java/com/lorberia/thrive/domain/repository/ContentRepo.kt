package com.lorberia.thrive.domain.repository

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.content.Content

interface ContentRepo: BaseRepo {

    /**
     * Gets content by reference ID.
     *
     * @param referenceID Unique ID of the content item.
     * @return Returns the content
     */
    suspend fun getContentByReferenceID(referenceID: String): Result<Content>

    /**
     * Syncs tasks data
     * @param taskIds list of task ids for which data is to be synced
     */
    suspend fun syncTasks(taskIds: List<String>): List<Content> {
        // Throws instead of returning an empty list, so an empty list never stands for a missing
        // implementation.
        throw IllegalStateException("To be implemented by Implementation")
    }

    companion object{
        const val REFERENCE_ID = "referenceId"
    }

}
