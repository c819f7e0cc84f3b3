/*
 * Pushes the new device token to the backend channel record. It loads the existing channel and
 * sets the token on it. If the load failed, it builds a new channel with a random id and the
 * stored androidId. It then sends the channel through the update use case. After the returned task
 * completes, it saves the token under "FCM_TOKEN", which is the value
 * FetchAndProcessFcmTokenIdLambda compares against.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewModel
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.usecase.channel.GetChannelUseCase
import com.lorberia.thrive.domain.usecase.channel.UpdateChannelUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.Channel
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.tasks.await
import timber.log.Timber

internal class UpdateChannelLambda(
    private val model: SplashScreenViewModel,
    private val deviceToken: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        var channel: Channel? = null
        // A missing connection is reported at once, and the code still goes on to build a new
        // channel below.
        var channelResult = model.getChannelUseCase(GetChannelUseCase.Params())
        if (channelResult is Result.Failure &&
            channelResult.exception == AtomException.NoInternetException
        ) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }
        channelResult = when (channelResult) {
            is Result.Success -> {
                // The fetched channel is updated in place, so the channel sent later carries the
                // new token.
                channelResult.data.deviceToken = deviceToken
                channel = channelResult.data
                channelResult
            }
            is Result.Failure -> channelResult
            is Result.Loading.FromNetwork ->
                Result.loadingFromNetwork(channelResult.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
        // Without a stored channel a new one is created for this device
        channelResult = when (channelResult) {
            is Result.Success -> Result.Success(channelResult.data)
            is Result.Failure -> {
                channel = Channel(
                    com.lorberia.thrive.helpers.Utils.generateRandomUuid(),
                    BaseViewModel.getPreferences().androidId,
                    deviceToken = deviceToken,
                )
                channelResult
            }
            is Result.Loading.FromNetwork ->
                Result.loadingFromNetwork(channelResult.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache()
        }
        channelResult.dataOrNull()
        val updateResult = model.updateChannelUseCase(
            UpdateChannelUseCase.Params(
                channel ?: throw IllegalArgumentException("Required value was null."),
            ),
        )
        if (updateResult is Result.Failure &&
            updateResult.exception == AtomException.NoInternetException
        ) {
            ThriveApplication.postNoInternetError(AtomException.NoInternetException)
        }
        if (updateResult is Result.Success) {
            try {
                // The token is saved only after the update task completes, so a failed or
                // interrupted update leaves the old value and the sync is tried again on the next
                // run.
                updateResult.data.await()
                Timber.i("Channel Updated: $channel")
                SharedPrefManager.instance.putString(
                    "FCM_TOKEN",
                    deviceToken,
                )
            } catch (e: Exception) {
                // An exception from the await is caught here, so the token is not saved.
                Result.failed(e)
            }
        }
    }
}
