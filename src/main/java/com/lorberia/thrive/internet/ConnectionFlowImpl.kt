/*
 * Turns the callbacks for the default network of ConnectivityManager into a Flow of connection
 * states. Each collector registers its own callback and first receives the current state. It then
 * gets true or false as the default network becomes available or is lost. The callback is
 * unregistered when collection stops. distinctUntilChanged drops repeats: for example, a current
 * state of false followed by onUnavailable emits false only once.
 */
package com.lorberia.thrive.internet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ConnectionFlow for API 24 and above, following the default network.
 */
class ConnectionFlowImpl(context: Context) : ConnectionFlow {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun observeStatus(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(true)
            }

            override fun onLost(network: Network) {
                trySend(false)
            }

            override fun onUnavailable() {
                trySend(false)
            }
        }
        // The current state is sent before registering, so a collector has a value even if no
        // callback fires.
        trySend(isConnected())
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Keeps the producer open until the collector cancels; without it the flow would close at
        // once and the callback would stay registered.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    private fun isConnected(): Boolean {
        // No active network counts as disconnected, and so does a network that lacks the internet
        // capability.
        val network = connectivityManager.activeNetwork ?: return false
        return connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
