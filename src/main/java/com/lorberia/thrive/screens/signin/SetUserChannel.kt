/*
 * Registers this device's channel as logged in after sign-in. It reads the channel stored for
 * androidId, then either creates a fresh channel or updates the existing one with the pending
 * device token. On success it caches that token locally as FCM_TOKEN, while loading and failure
 * results cause no visible change.
 */
package com.lorberia.thrive.screens.signin

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.Channel
import com.lorberia.thrive.models.accounts.ChannelStatus
import java.util.UUID

internal suspend fun AuthMethodsFragment.setUserChannel() {
    when (val resultChannel = homeViewModel.getChannelData(androidId)) {
        is Result.Success -> {
            val channelData = resultChannel.data as Channel?
            // The token CheckUserRegistered fetched just before this call.
            val deviceToken = requireNotNull(pendingProvider)
            // A new channel with a random UUID id is made when none exists or when it belongs to a
            // different Firebase user than the one now signed in; otherwise the current user's
            // record is reused.
            val result = if (channelData == null ||
                FirebaseAuth.getInstance().uid != channelData.uid
            ) {
                val channel = Channel(
                    UUID.randomUUID().toString(),
                    androidId,
                    deviceToken
                )
                channel.status = ChannelStatus.LOGGED_IN.toString()
                homeViewModel.createChannelData(channel)
            } else {
                channelData.deviceToken = deviceToken
                channelData.status = ChannelStatus.LOGGED_IN.toString()
                homeViewModel.updateChannel(channelData)
            }
            when (result) {
                is Result.Success -> {
                    sharedPrefManager.saveString(
                        requireContext(),
                        "FCM_TOKEN",
                        deviceToken
                    )
                }
                is Result.Loading.FromCache -> {
                    Result.loadingFromCache()
                }
                is Result.Loading.FromNetwork -> {
                    Result.loadingFromNetwork(result.isCacheFetchSuccessful)
                }
                is Result.Failure -> {
                    // Do nothing
                }
            }
        }
        is Result.Loading.FromCache -> {
            Result.loadingFromCache()
        }
        is Result.Loading.FromNetwork -> {
            Result.loadingFromNetwork(resultChannel.isCacheFetchSuccessful)
        }
        is Result.Failure -> {
            // Do nothing
        }
    }
}
