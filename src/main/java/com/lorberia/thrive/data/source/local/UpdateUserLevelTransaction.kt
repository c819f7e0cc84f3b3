/*
 * Sets the level of one stored progress record inside a Realm write and returns the Firestore
 * transaction as a success.
 */
package com.lorberia.thrive.data.source.local

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.Result

suspend fun UserGameProgressLocalDataSource.updateUserLevelTransaction(userGameProgressId: String, levelNumber: Int, levelId: String, transaction: Transaction) =
    realm.write {
            // this@updateUserLevelTransaction supplies the data source whose realm is queried; the
            // trailing this is the block's MutableRealm.
            UpdateUserLevelWrite(this@updateUserLevelTransaction, userGameProgressId, levelNumber, levelId)(this)
    }.run {
        Result.success(transaction)
    }
