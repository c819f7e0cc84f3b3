/*
 * Adds tasks to a user's favorites inside a Firestore transaction use case. It loads the user's
 * existing favorite record or starts a new one, files each task by type, caches the merged record
 * in shared preferences, then writes it back through the repository.
 */
package com.lorberia.thrive.domain.usecase.favorites

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntity
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.model.favorites.FavoriteTask
import com.lorberia.thrive.domain.repository.UserFavoritesRepo
import com.lorberia.thrive.store.SharedPrefManager
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope

class AddFavoriteTasksUseCase @Inject constructor(
  private val repo: UserFavoritesRepo,
  @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<Unit, AddFavoriteTasksUseCase.Params>(coroutineDispatcher) {

  override suspend fun Transaction.runTransaction(parameters: Params): Unit =
    coroutineScope {
      val uid = parameters.uid
      // If the lookup gives no data, it uses a new entity built from the uid and a random UUID
      // string, so a first favorite still works.
      val currentFavorite: UserFavoriteEntity =
        repo.getUserFavorite(uid).firstSuccessOrFailure()
          .dataOrNull()
          ?: UserFavoriteEntity(
            uid, UUID.randomUUID().toString()
          )
      // Maps are keyed by taskId, so a repeated id replaces the earlier entry. Any type other than
      // exactly "ARTICLE" goes to the meditation map.
      parameters.favoriteTasks.forEach { t ->
        if (t.type == "ARTICLE") currentFavorite.articleTasks[t.taskId] = t
        else currentFavorite.meditationTasks[t.taskId] = t
      }
      // The cache is written before the remote update, so it keeps the merged record even if that
      // update throws.
      SharedPrefManager.getInstance().saveUserFavorite(currentFavorite)
      repo.updateUserFavorites(uid, currentFavorite)
    }

  data class Params(
    val uid: String,
    val favoriteTasks: List<FavoriteTask>
  ) : BaseUseCase.Parameters()
}
