/*
 * Holds the shop screen's lists of shop items and queue objects and passes data requests to
 * ShopService. updateUserGameProgress wraps the progress in use-case params and runs the use case
 * in viewModelScope, so the call returns at once and the work is tied to the view model's
 * lifetime. saveUserQueue, in contrast, calls the service directly without launching a coroutine
 * here.
 */
package com.lorberia.thrive.screens.home.game.shop

import androidx.lifecycle.viewModelScope
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.ShopService
import com.lorberia.thrive.domain.usecase.user.UpdateUserGameProgressUseCase
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.forest.ShopItem
import com.lorberia.thrive.models.game.UserGameProgress
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ShopViewModel @Inject constructor(
    val shopService: ShopService,
    private val updateUserGameProgressUseCase: UpdateUserGameProgressUseCase
) : BaseViewModel() {
    val queueItems = ArrayList<ShopItem>()
    val pendingItems = ArrayList<QueueObject>()

    fun saveUserQueue(zenUserId: String?, userQueueItems: ArrayList<QueueObject>) {
        shopService.saveUserQueueObjects(zenUserId, userQueueItems)
    }

    fun updateUserGameProgress(userGameProgress: UserGameProgress) {
        viewModelScope.launch {
            val updateUserGameProgressParams =
                UpdateUserGameProgressUseCase.Params(
                    userGameProgress = userGameProgress
                )
            when (val result = updateUserGameProgressUseCase(updateUserGameProgressParams)) {
                is Result.Failure -> {
                    // Only a no-internet failure is acted on, by posting it through the
                    // application; other failures and the Loading and Success branches lead to no
                    // further action in this method.
                    if (result.exception == AtomException.NoInternetException) {
                        ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                    } else {
                        result.exception
                    }
                }
                is Result.Loading -> Unit
                is Result.Success -> result.data
            }
        }
    }

    // content members
    /** The trees the user picked in the shop for the queue, in picking order. */
    val selectedQueue = ArrayList<ShopItem>()

    /** The shop's trees; empty when they can't be loaded. */
    suspend fun fetchShopItems(): List<ShopItem> = shopService.fetchShopItems()
}
