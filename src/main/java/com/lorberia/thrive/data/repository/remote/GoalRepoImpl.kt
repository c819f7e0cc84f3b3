/*
 * Fetches goals of a given type from Firestore. After a network check, it queries the base
 * repository's collection for documents whose type field equals the requested GoalType and parses
 * them into GoalEntity objects. Every exception on the way is logged and returned as a failed
 * result rather than thrown.
 */
package com.lorberia.thrive.data.repository.remote

import com.google.firebase.firestore.Source
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.FirebaseBaseRepository
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.domain.repository.GoalRepo
import com.lorberia.thrive.helpers.FirebaseResponseParserDeprecated
import com.lorberia.thrive.data.entity.game.GoalEntity
import com.lorberia.thrive.models.game.GoalType
import javax.inject.Inject
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class GoalRepoImpl @Inject constructor() : GoalRepo, FirebaseBaseRepository<GoalEntity> {
	
	override val firebaseResponseParser: FirebaseResponseParser<GoalEntity> by lazy { createFirebaseResponseParser() }
	
	override suspend fun getGoalByType(goalType: GoalType): Result<List<GoalEntity>> {
		Timber.d("Remote calls")
		return try {
			runNetworkCheck()
			
			val document = firebaseCollection
				.whereEqualTo("type", goalType)
				.get(Source.DEFAULT)
				.await()
			Result.success(
				FirebaseResponseParserDeprecated.parseDocuments(
					document,
					GoalEntity::class.java
				) as List<GoalEntity>
			)
		} catch (e: Exception) {
			Timber.e(e)
			Result.failed(e)
		}
	}
	
	override val collectionRef: String
		get() = "goals"
}
