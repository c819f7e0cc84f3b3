/*
 * Looks up a Content by reference ID in the local store first, and goes to the remote source only
 * when that lookup fails. It syncs task content by pulling it remotely and writing successful
 * results into the local store. The two data sources are injected, and the Firebase parser and
 * collection name satisfy the base repository interface.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.data.source.local.ContentLocalDataSource
import com.lorberia.thrive.data.source.remote.ContentRemoteDataSource
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.models.content.Content
import javax.inject.Inject

class ContentRepoImpl @Inject constructor(
	private val localDataSource: ContentLocalDataSource,
	private val remoteDataSource: ContentRemoteDataSource
) : ContentRepo, FirebaseBaseRepository<Content> {
	override suspend fun getContentByReferenceID(referenceID:String):Result<Content>{
		val result=localDataSource.getContentByReferenceID(referenceID)
		// Only the fallback remote call sits inside this try, so its exceptions become a failed
		// result, while an exception from the local lookup above propagates to the caller.
		return try {
			when(result){
				is Result.Success -> Result.Success(result.data)
				is Result.Failure -> {
					val exception=result.exception
					// Local lookup failed, fall back to the remote source
					remoteDataSource.getContentByReferenceID(referenceID)
				}
				is Result.Loading.FromNetwork -> Result.loadingFromNetwork(result.isCacheFetchSuccessful)
				is Result.Loading.FromCache -> Result.loadingFromCache()
			}
		}catch (e:Exception){
			Result.failed(e)
		}
	}

	override suspend fun syncTasks(taskIds: List<String>): List<Content> {
		val remoteResultListOfContent=remoteDataSource.getContentByTaskIds(taskIds)
		return when(remoteResultListOfContent){
			is Result.Success -> {
				// The local write happens only on success and before the list is returned, so the
				// returned content has already been handed to the local store.
				localDataSource.createOrUpdateTasks(remoteResultListOfContent.data)
				remoteResultListOfContent
			}
			is Result.Failure -> remoteResultListOfContent
			is Result.Loading.FromNetwork -> Result.loadingFromNetwork(remoteResultListOfContent.isCacheFetchSuccessful)
			is Result.Loading.FromCache -> Result.loadingFromCache()
		}.dataOrNull() ?: emptyList()

	}

	override val firebaseResponseParser: FirebaseResponseParser<Content> by lazy { createFirebaseResponseParser() }
	override val collectionRef: String
		get() = "tasks"
	
}
