/*
 * Lazily creates the shared StreakStore, locking on its class so that concurrent callers get one
 * instance.
 */
package com.lorberia.thrive.screens.content

import com.lorberia.thrive.store.game.StreakStore

fun getStreakStoreSingleton(): StreakStore {
    synchronized(StreakStore::class.java) {
        if (StreakStore.instance == null) {
            StreakStore.instance = StreakStore()
        }

        return StreakStore.instance!!
    }
}
