package com.lorberia.thrive.internet

import kotlinx.coroutines.flow.Flow

/**
 * Watches the device's internet connection: observeStatus emits true while a network with
 * internet is available and false when it is lost.
 */
interface ConnectionFlow {
    fun observeStatus(): Flow<Boolean>
}
