/*
 * Builds or refreshes a user's game progress inside a Firestore transaction and stores it. It
 * loads the game's item catalogue and the user's saved progress, or starts new progress under a
 * random UUID. When the user has no objects, it grants every item the user's level or a zero cost
 * unlocks and saves that list. It then sums the unlock costs of the objects. It writes the
 * remaining XP balance as the HC reward before saving the progress.
 */
package com.lorberia.thrive.domain.usecase.user

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.FirebaseTransactionUseCase
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.game.GameItemModel
import com.lorberia.thrive.domain.repository.UserGameProgressRepo
import com.lorberia.thrive.domain.usecase.game.GetGameItemsUseCase
import com.lorberia.thrive.domain.usecase.usergameprogress.GetUserGameProgressUseCase
import com.lorberia.thrive.models.UserObject
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserGameProgress
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each failed lookup posts a no-internet error to the application when that is the cause, and its
 * data then reads as null. Other failures yield null data silently.
 */
class CreateOrUpdateUserGameProgressUseCase @Inject constructor(
    private val getGameItemsUseCase: GetGameItemsUseCase,
    private val getUserGameProgressUseCase: GetUserGameProgressUseCase,
    private val updateUserObjectsUseCase: UpdateUserObjectsUseCase,
    private val repo: UserGameProgressRepo,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : FirebaseTransactionUseCase<UserGameProgress, CreateOrUpdateUserGameProgressUseCase.Params>(coroutineDispatcher) {

    /**
     * The default uid comes from the signed-in FirebaseAuth user, so building Params with no
     * signed-in user throws.
     */
    data class Params(val uid: String = requireNotNull(FirebaseAuth.getInstance().uid)) : BaseUseCase.Parameters()

    override suspend fun Transaction.runTransaction(parameters: Params): UserGameProgress {
        val result = getGameItemsUseCase.invoke(parameters)
        if (result is Result.Failure && result.exception == AtomException.NoInternetException) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }
        val gameObjects: List<GameItemModel>? = result.dataOrNull()

        val progressResult = getUserGameProgressUseCase.invoke(GetUserGameProgressUseCase.Params())
        if (progressResult is Result.Failure && progressResult.exception == AtomException.NoInternetException) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }

        /**
         * A failed or empty progress lookup falls back to fresh progress with a new random id, so
         * later steps always have an object to fill.
         */
        val userGameProgress = progressResult.dataOrNull() ?: UserGameProgress(id = UUID.randomUUID().toString())

        /**
         * Default objects are granted only when the stored list is null or empty.
         */
        val shouldSetDefaultObjects = userGameProgress.objects.isNullOrEmpty()

        var totalCost = 0L
        if (!shouldSetDefaultObjects) {
            userGameProgress.objects?.forEach {
                // Any stored object without an unlock cost throws here, out of runTransaction.
                totalCost += requireNotNull(it.unlockCost)
            }
        } else {
            // Items are visited cheapest first, so in this branch the first object in the list has
            // the lowest cost.
            gameObjects?.sortedBy { it.unlockCost }?.forEach {
                // Unlocked by level, or free of cost
                if (userGameProgress.level >= requireNotNull(it.unlockLevel).toInt() || requireNotNull(it.unlockCost) == 0L) {
                    val userObject = UserObject()
                    userObject.id = it.id
                    userObject.name = requireNotNull(it.name)
                    userObject.unlockCost = requireNotNull(it.unlockCost)
                    // An object is added only when the list exists and holds no equal UserObject.
                    userGameProgress.objects?.let { objects ->
                        if (!objects.contains(userObject)) objects.add(userObject)
                    }
                    totalCost += requireNotNull(it.unlockCost)
                }
            }

            // The granted objects are saved under the progress id before the balance is worked
            // out.
            val updateObjectsResult = updateUserObjectsUseCase.invoke(UpdateUserObjectsUseCase.Params(
                requireNotNull(userGameProgress.objects),
                requireNotNull(userGameProgress.id)))
            if (updateObjectsResult is Result.Failure && updateObjectsResult.exception == AtomException.NoInternetException) {
                ThriveApplication.postNoInternetError(AtomException.NoInternetException)
            }
        }

        /**
         * HC is set only when an XP entry exists under the XP key.
         */
        userGameProgress.rewardQty?.get(RewardType.XP.toString())?.let {
            var diff = it - totalCost
            if (diff < 0) {
                // For example, XP 100 and total cost 150 give -50. A first object costing 80
                // raises that to 30.
                diff += requireNotNull(userGameProgress.objects?.firstOrNull()?.unlockCost).toLong()
                userGameProgress.objects?.last()
            }
            requireNotNull(userGameProgress.rewardQty).put(RewardType.HC.toString(), diff)
        }

        /**
         * The progress is returned as the same instance that was passed to the repository.
         */
        with(repo) { updateUserGameProgress(userGameProgress) }
        return userGameProgress
    }
}
