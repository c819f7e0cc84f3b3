/*
 * Turns connectivity callbacks into a Flow<Boolean>, and each collection runs its own setup. It
 * first emits what the deprecated activeNetworkInfo reports, then registers a callback for
 * internet-capable networks whose onAvailable and onLost update a set and emit.
 * distinctUntilChanged drops repeated values, and closing the flow unregisters the callback.
 */
package com.lorberia.thrive.internet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ConnectionFlow for API 21 to 23, which lack the default-network callback: it counts the
 * networks with internet and reports true while at least one is up.
 */
class ConnectionFlowImplV21(context: Context) : ConnectionFlow {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun observeStatus(): Flow<Boolean> = callbackFlow {
        val networks = HashSet<Network>()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                synchronized(networks) { networks.add(network) }
                trySend(true)
            }

            override fun onLost(network: Network) {
                // The remove and the emptiness test share one lock, so an onAvailable cannot land
                // between them; with {wifi, cell}, losing wifi sends true and then losing cell
                // sends false.
                val empty = synchronized(networks) { networks.remove(network); networks.isEmpty() }
                trySend(!empty)
            }
        }
        // Sent before registering, so a collector gets a first value even if no callback ever
        // fires, as when the device is offline.
        @Suppress("DEPRECATION")
        trySend(connectivityManager.activeNetworkInfo?.isConnected == true)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)
        // Suspends until the collector cancels, then unregisters so no callback outlives the flow.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
