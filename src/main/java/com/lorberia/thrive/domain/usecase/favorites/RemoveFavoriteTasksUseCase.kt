/*
 * Removes the given task ids from a user's stored favorites inside a Firestore transaction,
 * writing the trimmed record to the local preference store and then back through the repository.
 * The favorites are read first, edited in memory, and then written in that order.
 */
package com.lorberia.thrive.domain.usecase.favorites

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.repository.UserFavoritesRepo
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

class RemoveFavoriteTasksUseCase @Inject constructor(
    private val repo: UserFavoritesRepo,
    @IoDispatcher
    coroutineDispatcher: CoroutineDispatcher
): FirebaseTransactionUseCase<Unit, RemoveFavoriteTasksUseCase.Params>(coroutineDispatcher) {

    override suspend fun Transaction.runTransaction(parameters: Params): Unit = coroutineScope {

        // Missing or failed favorites leave nothing to remove, so no record is written for this uid.
        val userFavories = repo.getUserFavorite(parameters.uid)
            .firstSuccessOrFailure(false)
            .dataOrNull() ?: return@coroutineScope

        // Each id is tried against both the meditation and article collections, since the id's
        // category is not known; an id in neither is skipped.
        parameters.taskIds.forEach {
            userFavories.meditationTasks.remove(it)
            userFavories.articleTasks.remove(it)
        }

        // The local copy is saved before the repository write, so it holds the edited favorites
        // even if the repository update then fails.
        SharedPrefManager.getInstance().saveUserFavorite(userFavories)
        repo.updateUserFavorites(parameters.uid, userFavories)
    }

    /**
     * The uid picks which user's favorites record is read and rewritten; taskIds may be empty,
     * which still rewrites the record unchanged.
     */
    data class Params(
        val uid: String,
        val taskIds: List<String>
    ): BaseUseCase.Parameters()
}
