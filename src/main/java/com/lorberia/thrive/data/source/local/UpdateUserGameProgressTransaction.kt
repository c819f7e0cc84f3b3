/*
 * Writes a whole game progress record to Realm, then mirrors it into shared preferences. It hands
 * back the Firestore transaction wrapped as a success, so a caller can keep chaining with it.
 */
package com.lorberia.thrive.data.source.local

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserGameProgressRealm
import com.lorberia.thrive.store.SharedPrefManager

suspend fun UserGameProgressLocalDataSource.updateUserGameProgressTransaction(userGameProgress: UserGameProgress, transaction: Transaction) =
    realm.write {
            upsert(UserGameProgressRealm(userGameProgress, true))
    }.run {
        // This line runs only after realm.write has returned. If the write throws, preferences
        // keep the old progress.
        SharedPrefManager.getInstance().saveUserGameProgress(userGameProgress)
        // The transaction is returned untouched; nothing here reads or writes through it.
        Result.success(transaction)
    }
