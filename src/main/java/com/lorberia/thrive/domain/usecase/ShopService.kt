package com.lorberia.thrive.domain.usecase

import androidx.lifecycle.LifecycleOwner
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AsyncResult
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.data.firstSuccessOrFailure
import com.lorberia.thrive.domain.repository.GameItemRepo
import com.lorberia.thrive.domain.repository.UserGameItemRepo
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.domain.repository.UserQueueObjectsRepo
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.forest.ShopItem
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The forest shop: the trees on offer, and the queue of trees the user chose to grow.
 */
class ShopService @Inject constructor(
    private val gameItemRepoImpl: GameItemRepo,
    private val userGameItemRepo: UserGameItemRepo,
    private val userQueueObjectsRepo: UserQueueObjectsRepo,
    private val gameProgressRepo: UserGameProgressRepo,
    private val moshiConverter: MoshiConverter
) {

    /** The shop's trees, delivered to owner's listeners while it is active. */
    fun getShopItemsAsync(owner: LifecycleOwner): AsyncResult<List<ShopItem>> {
        val result = AsyncResult<List<ShopItem>>()
        gameItemRepoImpl.getAsync()
            .addOnSuccessListener(owner) { items ->
                result.postValue(items.map { moshiConverter.convertToObj(it, ShopItem::class) })
            }
            .addOnFailureListener(owner) { result.postError(it) }
        return result
    }

    /** The shop's trees, read once; empty when they can't be loaded. */
    suspend fun fetchShopItems(): List<ShopItem> =
        gameItemRepoImpl.get().firstSuccessOrFailure().dataOrNull().orEmpty()
            .map { moshiConverter.convertToObj(it, ShopItem::class) }

    /**
     * Saves the user's queue in the background, so it is kept when the screen closes. Without a
     * user id the signed-in user's queue is saved; with no user at all nothing is.
     */
    fun saveUserQueueObjects(userId: String?, queueObjects: List<QueueObject>) {
        val uid = userId ?: FirebaseAuth.getInstance().uid ?: return
        val items = queueObjects.toList()
        ThriveApplication.applicationScope.launch {
            userQueueObjectsRepo.saveUserQueueObjects(uid, items).exception?.let { Timber.d(it) }
        }
    }
}
