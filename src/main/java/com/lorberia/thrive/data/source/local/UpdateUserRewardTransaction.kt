/*
 * Merges reward quantities into one stored progress record inside a Realm write, then returns the
 * Firestore transaction as a success whatever the write step produced.
 */
package com.lorberia.thrive.data.source.local

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.game.UserGameProgress

suspend fun UserGameProgressLocalDataSource.updateUserRewardTransaction(userGameProgress: UserGameProgress, rewardTypeQuantitiesMap: Map<String, Long>, transaction: Transaction) =
    realm.write {
            UpdateUserRewardWrite(this@updateUserRewardTransaction, userGameProgress, rewardTypeQuantitiesMap)(this)
    }.run {
        Result.success(transaction)
    }
